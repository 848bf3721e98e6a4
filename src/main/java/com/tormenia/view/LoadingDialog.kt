package com.tormenia.view

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.tormenia.R

/**
 * 加载中弹窗：不可取消，可在任意线程更新提示文字
 */
class LoadingDialog(private val context: Context) {
    private var dialog: Dialog? = null
    private var messageView: TextView? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 显示弹窗；message 为 null 时保留布局中的默认文字（或上一次的文字）
     */
    fun show(message: String? = null) = onMain {
        if (dialog == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null)
            messageView = view.findViewById(R.id.tvMessage)
            dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(view)
                setCancelable(false)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        message?.let { messageView?.text = it }
        dialog?.show()
    }

    fun updateMessage(message: String) = onMain { messageView?.text = message }

    fun dismiss() = onMain {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}

// Stand-in for Toaster (com.github.getActivity:Toaster): shows a real android.widget.Toast in the style's layout.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

object Toaster {
    private lateinit var application: Application
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var gravity = Gravity.BOTTOM
    private var xOffset = 0
    private var yOffset = 0

    fun init(application: Application) {
        this.application = application
    }

    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
    }

    /** The style's view gets the text in its android:id/message; callable from any thread. */
    @Suppress("DEPRECATION")
    fun show(params: ToastParams) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { show(params) }
            return
        }
        val length = if (params.duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val style = params.style
        val toast = if (style == null) {
            Toast.makeText(application, params.text, length)
        } else {
            Toast(application).apply {
                view = style.createView(application).also {
                    it.findViewById<TextView>(android.R.id.message)?.text = params.text
                }
                duration = length
            }
        }
        toast.setGravity(gravity, xOffset, yOffset)
        toast.show()
    }
}

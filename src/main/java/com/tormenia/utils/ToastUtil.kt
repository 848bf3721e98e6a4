package com.tormenia.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.config.IToastStyle
import com.tormenia.R

/**
 * toast 工具类
 */
object ToastUtil {

    /**
     * 显示成功的 Toast
     * @param message String 要显示的消息
     */
    fun successToast(message: String) {
        showToast(message, ToastStatus.SUCCESS)
    }

    /**
     * 显示错误的 Toast
     * @param message String 要显示的消息
     */
    fun errorToast(message: String) {
        showToast(message, ToastStatus.ERROR)
    }

    /**
     * 显示信息的 Toast
     * @param message String 要显示的消息
     */
    fun infoToast(message: String) {
        showToast(message, ToastStatus.INFO)
    }

    /**
     * 显示警告的 Toast
     * @param message String 要显示的消息
     */
    fun warningToast(message: String) {
        showToast(message, ToastStatus.WARNING)
    }

    /**
     * 构建并显示自定义样式的 Toast
     * @param message String 要显示的消息
     * @param status ToastStatus Toast 状态
     */
    fun showToast(
        message: String,
        status: ToastStatus = ToastStatus.INFO,
    ) {
        show(message, status)
    }

    /**
     * 构建并显示自定义样式的 Toast 传数字
     * @param number Int 要显示的内容
     * @param status ToastStatus Toast 状态
     */
    fun showToast(
        number: Int,
        status: ToastStatus = ToastStatus.INFO,
    ) {
        // The number is shown as its decimal text, not looked up as a string resource id.
        show(number.toString(), status)
    }

    /**
     * 构建并显示自定义样式的 Toast 多参数
     * @param format String 要显示的格式化消息
     * @param args Array<Any?> 要显示的参数列表
     * @param status ToastStatus Toast 状态
     */
    fun showToast(
        format: String,
        vararg args: Any?,
        status: ToastStatus = ToastStatus.INFO,
    ) {
        // A call with no args resolves to the plain String overload, so a '%' there is shown as
        // is. Here a format/args mismatch throws, and formatting uses the default locale.
        val message = String.format(format, *args)
        show(message, status)
    }

    /**
     * 内部方法：构建并显示自定义样式的 Toast
     * @param text CharSequence 要显示的消息
     * @param status ToastStatus Toast 状态
     */
    private fun show(
        text: CharSequence,
        status: ToastStatus,
    ) {
        val toastParams =
            ToastParams().apply {
                this.text = text
                // Duration is in milliseconds.
                this.duration = 1500
                // A new style is built per call so each toast carries its own status color and
                // animation.
                this.style = CustomToasterStyle(status)
            }
        // This sets Toaster's global gravity on every call, with the same values the style
        // returns.
        Toaster.setGravity(Gravity.BOTTOM, 0, 100)
        Toaster.show(toastParams)
    }

    /**
     * 自定义 ToastStyle
     * @param status ToastStatus Toast 状态
     */
    private class CustomToasterStyle(
        private val status: ToastStatus,
    ) : IToastStyle<View> {
        override fun createView(context: Context?): View {
            // A null context fails here with IllegalArgumentException.
            require(context != null) { "Context cannot be null" }

            // With a null root, the layout's own root layout params are dropped.
            val view =
                LayoutInflater
                    .from(context)
                    .inflate(R.layout.success_toast_layout, null)
            // 绑定 LottieAnimationView 和 LinearLayout
            val layout = view.findViewById<LinearLayout>(R.id.layout)
            val lottieView = view.findViewById<LottieAnimationView>(R.id.lottie)

            // 设置背景颜色
            val color = ContextCompat.getColor(context, status.colorRes)
            val drawable =
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // The radius is in pixels, not dp.
                    cornerRadius = 100f
                    setColor(color)
                }
            layout.background = drawable
            // 如果 是错误状态则减速
            if (status == ToastStatus.ERROR) {
                // The error animation plays at half speed, taking twice as long.
                lottieView.speed = 0.5f
            }

            // 设置 Lottie 动画
            lottieView.setAnimation(status.lottieFile)
            return view
        }

        /**
         * This matches the gravity passed to Toaster.setGravity in show.
         */
        override fun getGravity(): Int = Gravity.BOTTOM

        override fun getYOffset(): Int = 100
    }
}

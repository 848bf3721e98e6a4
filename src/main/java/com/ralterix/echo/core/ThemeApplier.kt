/*
 * Styles dialog titles, messages and buttons from an EchoDialogTheme. Each call opens and recycles
 * its own TypedArray through read, so the calls can come in any order.
 */
package com.ralterix.echo.core

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.ralterix.echo.R

/**
 * 把主题样式应用到对话框的控件上
 */
object ThemeApplier {

    /**
     * 标题文字颜色；isMessage 为 true 时用消息文字颜色
     */
    fun applyToTextView(textView: TextView, theme: EchoDialogTheme, isMessage: Boolean = false) {
        theme.read(textView.context) {
            val index = if (isMessage) R.styleable.EchoDialog_echoDialogMessageColor else R.styleable.EchoDialog_echoDialogTitleColor
            // The fallback is the view's current color, so a theme without this attribute leaves
            // the layout's color unchanged.
            textView.setTextColor(it.getColor(index, textView.currentTextColor))
        }
    }

    /**
     * 按钮的文字颜色、圆角背景色和高度
     */
    fun applyToButton(button: TextView, theme: EchoDialogTheme, isPositive: Boolean) {
        theme.read(button.context) {
            val textColor = if (isPositive) R.styleable.EchoDialog_echoDialogPositiveTextColor else R.styleable.EchoDialog_echoDialogNegativeTextColor
            val background = if (isPositive) R.styleable.EchoDialog_echoDialogPositiveBg else R.styleable.EchoDialog_echoDialogNegativeBg
            button.setTextColor(it.getColor(textColor, button.currentTextColor))
            button.background = GradientDrawable().apply {
                // A missing background color defaults to 0, a fully transparent fill. The corner
                // radius is the same attribute the card uses.
                setColor(it.getColor(background, 0))
                cornerRadius = it.getDimension(R.styleable.EchoDialog_echoDialogCornerRadius, 0f)
            }
            val height = it.getDimensionPixelSize(R.styleable.EchoDialog_echoDialogButtonHeight, 0)
            // Height changes only when the attribute is positive and the button already has layout
            // params.
            if (height > 0) button.layoutParams?.height = height
        }
    }
}

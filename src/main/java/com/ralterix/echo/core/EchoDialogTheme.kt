/*
 * Reads the echoDialog* attributes from one style overlay and turns them into a rounded card
 * background. read is the shared entry point used by ThemeApplier and EchoDialog.show.
 */
package com.ralterix.echo.core

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.StyleRes
import com.ralterix.echo.R

/**
 * 对话框主题
 *
 * 颜色和尺寸取自 echoDialog* 属性，默认值在 styleRes（ThemeOverlay.EchoDialog）中。
 * 每次显示时按对话框的上下文读取，因此跟随当前的日间/夜间模式。
 */
class EchoDialogTheme(@StyleRes val styleRes: Int = R.style.ThemeOverlay_EchoDialog) {

    /**
     * 读取 echoDialog* 属性（R.styleable.EchoDialog）
     */
    fun <T> read(context: Context, block: (TypedArray) -> T): T {
        // There is no AttributeSet and no default style attribute, so values come only from
        // styleRes, resolved against the context's theme.
        val typedArray = context.obtainStyledAttributes(null, R.styleable.EchoDialog, 0, styleRes)
        try {
            return block(typedArray)
        } finally {
            // Recycled even when block throws, so block must not keep the TypedArray.
            typedArray.recycle()
        }
    }

    /**
     * 对话框卡片背景：背景色加圆角
     */
    fun createDialogBackground(context: Context): Drawable? = read(context) {
        GradientDrawable().apply {
            setColor(it.getColor(R.styleable.EchoDialog_echoDialogBackgroundColor, Color.WHITE))
            cornerRadius = it.getDimension(R.styleable.EchoDialog_echoDialogCornerRadius, 0f)
        }
    }
}

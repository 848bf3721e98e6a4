package com.ralterix.echo.core

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * 对话框配置
 *
 * 文本为空时使用默认值（确定按钮）或隐藏（标题、取消按钮）；
 * 按钮背景和文字颜色为 null 时使用主题样式。
 */
data class DialogConfig(
    val title: String? = null,
    val positiveText: String? = null,
    val negativeText: String? = null,
    @DrawableRes val positiveBgResId: Int? = null,
    @DrawableRes val negativeBgResId: Int? = null,
    @ColorInt val positiveTextColor: Int? = null,
    @ColorInt val negativeTextColor: Int? = null,
    val cancelable: Boolean = true,
    val canceledOnTouchOutside: Boolean = true
)

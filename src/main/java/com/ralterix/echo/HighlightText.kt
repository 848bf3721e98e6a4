package com.ralterix.echo

import androidx.annotation.ColorInt

/**
 * 消息中需要高亮并可点击的文字
 *
 * @param text 要高亮的文字，消息中每一处出现都会高亮
 * @param color 高亮颜色
 * @param onClick 点击回调
 */
data class HighlightText(
    val text: String,
    @ColorInt val color: Int,
    val onClick: () -> Unit
)

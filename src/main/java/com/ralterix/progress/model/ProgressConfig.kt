package com.ralterix.progress.model

import androidx.annotation.ColorInt

/**
 * 进度条配置
 *
 * @param backgroundColor 轨道颜色
 * @param progressColor 进度颜色
 * @param enableAnimation 是否以动画过渡到目标进度
 * @param animateFromZero 动画是否从 0 开始（否则从当前进度开始）
 * @param animationDuration 动画时长（毫秒）
 * @param cornerRadius 圆角半径（像素）
 */
data class ProgressConfig(
    @ColorInt val backgroundColor: Int = 0xFFE0E0E0.toInt(),
    @ColorInt val progressColor: Int = 0xFF6200EE.toInt(),
    val enableAnimation: Boolean = true,
    val animateFromZero: Boolean = true,
    val animationDuration: Long = 1000L,
    val cornerRadius: Float = 0f
)

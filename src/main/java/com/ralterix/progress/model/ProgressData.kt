package com.ralterix.progress.model

import androidx.annotation.ColorInt

/**
 * 进度数据
 *
 * @param progressValue 百分比，0..100
 * @param color 该进度的颜色，为 null 时使用配置中的进度颜色
 */
data class ProgressData(
    val progressValue: Float,
    @ColorInt val color: Int? = null
) {
    companion object {
        /**
         * 由任意数字创建，超出 0..100 的值取边界
         */
        fun create(number: Number): ProgressData = ProgressData(number.toFloat().coerceIn(0f, 100f))

        fun createInt(number: Int): ProgressData = create(number)

        fun createFloat(number: Float): ProgressData = create(number)
    }
}

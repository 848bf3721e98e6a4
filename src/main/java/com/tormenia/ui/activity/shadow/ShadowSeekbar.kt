/*
 * Holds a title plus icon resources and labels for three seekbar rows: corner radius, width ratio
 * and height ratio.
 */
package com.tormenia.ui.activity.shadow

import com.tormenia.R

data class ShadowSeekbar(
    val title: String,
    val scaleRoundImg: Int = R.drawable.scale_round_shadow,
    val scaleRoundTitle: String = "圆角大小",
    val scaleHImg: Int = R.drawable.scale_h_shadow,
    val scaleHTitle: String = "宽度比例",
    val scaleVImg: Int = R.drawable.scale_v_shadow,
    val scaleVTitle: String = "高度比例"
)

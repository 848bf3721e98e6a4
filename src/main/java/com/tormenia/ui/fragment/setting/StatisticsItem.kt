/*
 * One statistics row, read by StatisticsAdapter to fill its views.
 */
package com.tormenia.ui.fragment.setting

data class StatisticsItem(
    val id: Int,
    val title: String,
    val img: Int,
    val successCount: Long,
    val failCount: Long,
    val sizeMB: Double
)

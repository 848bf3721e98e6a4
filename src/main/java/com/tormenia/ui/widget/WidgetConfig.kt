/*
 * One widget setting; value defaults to empty, status to false.
 */
package com.tormenia.ui.widget

data class WidgetConfig(
    val id: Int,
    val img: Int,
    val title: String,
    val value: String = "",
    val status: Boolean = false,
    val type: SettingType
)

/*
 * Describes one settings row: identifier, title, icon resource and value text.
 */
package com.tormenia.ui.activity.shadow

data class ShadowSetting(
    val id: Int,
    val title: String,
    val img: Int,
    val value:String
)

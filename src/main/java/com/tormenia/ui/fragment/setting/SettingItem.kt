/*
 * Holds one settings row: a click-routing id, a title, an icon and an optional value text.
 */
package com.tormenia.ui.fragment.setting

data class SettingItem(
    val id: Int,
    val title: String,
    val img :Int,
    val value:String? = null,
    )

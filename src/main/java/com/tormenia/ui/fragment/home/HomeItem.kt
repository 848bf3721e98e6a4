/*
 * Holds one home card's icon resource, title text and color resource.
 */
package com.tormenia.ui.fragment.home

data class HomeItem(
    val img: Int,
    val title: String,
    val color: Int
)

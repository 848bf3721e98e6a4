/*
 * Pairs a row's title and description with an action to run.
 */
package com.tormenia.ui.activity.custom

data class ActionItem(
    val title: String,
    val description: String,
    val onClick: () -> Unit
)

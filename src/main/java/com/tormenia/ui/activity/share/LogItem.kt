/*
 * Holds one log message and its creation time in epoch milliseconds.
 */
package com.tormenia.ui.activity.share

data class LogItem(val message: String, val timestamp: Long = System.currentTimeMillis())

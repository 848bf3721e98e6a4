/*
 * Three character set choices, each carrying a display description string.
 */
package com.tormenia.ui.activity.rename

/**
 * 随机字符集
 */
enum class RandomCharset(val description: String) {
    LETTERS("仅字母"),
    NUMBERS("仅数字"),
    ALPHANUMERIC("字母+数字")
}

/*
 * Enumerates the available rename modes, each paired with a Chinese description string.
 */
package com.tormenia.ui.activity.rename

// 重命名模式枚举
enum class RenameMode(val description: String) {
    SEQUENCE("序列化命名"),
    RANDOM("随机字符命名"),
    PREFIX_SEQUENCE("前缀+序列化命名"),
    REPLACE("查找替换命名"),
    REMOVE("移除指定字符"),
    INSERT("插入指定字符"),
    TIMESTAMP("时间戳命名")
}

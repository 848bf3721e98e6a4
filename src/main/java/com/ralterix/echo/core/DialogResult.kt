package com.ralterix.echo.core

/**
 * 对话框结果
 */
sealed class DialogResult {
    /**
     * 多选结果：选中的索引（升序）和对应文本
     */
    data class ChecklistSelection(val indices: List<Int>, val texts: List<String>) : DialogResult()
}

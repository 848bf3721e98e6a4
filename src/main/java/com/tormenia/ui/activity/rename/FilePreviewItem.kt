package com.tormenia.ui.activity.rename

/**
 * 文件预览项数据类
 */
data class FilePreviewItem(
    val originalName: String,
    val previewName: String,
    val fileUri: String? = null
)

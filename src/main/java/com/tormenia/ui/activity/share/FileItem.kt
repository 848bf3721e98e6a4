/*
 * Describes one file to share; name and isDirectory default from the File at construction.
 */
package com.tormenia.ui.activity.share

import android.net.Uri
import java.io.File

data class FileItem(
    val file: File,
    val name: String = file.name,
    val isDirectory: Boolean = file.isDirectory,
    val uri: Uri? = null  // 可选的内容 URI，优先于 file 读取
)

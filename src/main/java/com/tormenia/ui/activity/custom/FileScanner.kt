package com.tormenia.ui.activity.custom

import android.net.Uri
import com.tormenia.base.BaseUtil.Companion.isImageName
import java.io.File

/**
 * Images directly inside a file-system folder, handed on one by one as file URIs.
 */
object FileScanner {
    fun scanFileDirectoryImages(path: String, onImage: (String) -> Unit) {
        File(path).listFiles()
            ?.filter { it.isFile && it.name.isImageName() }
            ?.forEach { onImage(Uri.fromFile(it).toString()) }
    }
}

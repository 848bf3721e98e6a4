package com.tormenia.ui.activity.custom

import android.content.Context
import android.net.Uri
import com.tormenia.base.BaseUtil.Companion.getImgListByUrl

/**
 * Images directly inside a folder picked through the document tree, as document URIs.
 */
object DocumentTreeScanner {
    suspend fun scanDocumentTreeImages(context: Context, treeUri: Uri): Set<String> =
        context.getImgListByUrl(treeUri.toString()).toSet()
}

package com.tormenia.utils.similar

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.tormenia.base.BaseUtil.Companion.isImageName
import com.tormenia.data.local.similar.SimilarPhotoInfo

object FileScanner {

    /**
     * Lists the images directly inside a folder picked through the storage access framework, with
     * BaseUtil.isImageName, as BaseUtil.getImgListByUrl. path is the decoded document URI, which
     * stays the same between scans and ends with the file name.
     */
    fun scanImages(context: Context, treeUri: Uri): List<SimilarPhotoInfo> {
        val folder = DocumentFile.fromTreeUri(context, treeUri) ?: return emptyList()
        return folder.listFiles()
            .filter { it.isFile && it.name.isImageName() }
            .map { SimilarPhotoInfo(Uri.decode(it.uri.toString()), it.uri, it.length(), it.lastModified()) }
    }
}

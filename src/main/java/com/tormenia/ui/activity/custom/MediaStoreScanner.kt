package com.tormenia.ui.activity.custom

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore

/**
 * Images that MediaStore has indexed under a file-system folder path, as content URIs.
 */
object MediaStoreScanner {
    fun scanMediaStoreImages(context: Context, folderPath: String): List<String> {
        val images = mutableListOf<String>()
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            collection,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.DATA} LIKE ?",
            arrayOf(folderPath.trimEnd('/') + "/%"),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)).toString())
            }
        }
        return images
    }
}

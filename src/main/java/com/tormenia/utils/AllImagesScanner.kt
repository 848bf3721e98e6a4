package com.tormenia.utils

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 扫描设备上的全部图片（"ALL_IMAGES"）
 */
object AllImagesScanner {

    /**
     * MediaStore 中所有图片的 content URI，最新添加的在前
     */
    suspend fun scanAllImages(context: Context): List<String> = withContext(Dispatchers.IO) {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val images = mutableListOf<String>()
        context.contentResolver.query(
            collection,
            arrayOf(MediaStore.Images.Media._ID),
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)).toString())
            }
        }
        images
    }
}

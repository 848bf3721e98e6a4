/*
 * Builds a "name|size" string for an image URI, so images are matched by content key rather than
 * by path. MediaStore URIs are queried for display name and size, and other URIs go through
 * DocumentFile. Any exception is logged and yields null.
 */
package com.tormenia.ui.activity.custom

import android.net.Uri
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import java.io.File

internal class ImageIdentifierTask(
    private val imageUri: String,
    private val activity: CustomMoveActivity,
) {
    suspend fun run(): String? {
        return try {
            val uri = Uri.parse(imageUri)
            if (uri.authority == MediaStore.AUTHORITY) {
                val cursor = activity.contentResolver.query(
                    uri,
                    arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME),
                    null, null, null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        val dataIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        val sizeIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                        val nameIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                        val data = it.getString(dataIndex)
                        val size = it.getLong(sizeIndex)
                        val displayName = it.getString(nameIndex) ?: File(data).name
                        // This return leaves run() from inside the inlined use block after the
                        // cursor is closed; for example, photo.jpg of 204800 bytes gives
                        // "photo.jpg|204800".
                        return "$displayName|$size"
                    }
                }
                "${uri.lastPathSegment ?: "unknown"}|0"
            } else {
                val documentFile = DocumentFile.fromSingleUri(activity, uri)
                // Missing or unresolvable documents return null, so callers can skip them.
                if (documentFile?.exists() == true) {
                    "${documentFile.name}|${documentFile.length()}"
                } else null
            }
        } catch (e: Exception) {
            BaseUtil.log("获取图片标识失败: $imageUri, ${e.message}", TagType.CUSTOM_MOVE)
            null
        }
    }
}

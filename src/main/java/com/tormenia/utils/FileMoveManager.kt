/*
 * Keeps running totals of file moves and the bytes they moved, in counters held on mmkv, and lets
 * callers read or zero them. recordMove takes the moved file's size from the caller when given.
 * Otherwise it looks the size up from the source URI: MediaStore content URIs go through a
 * ContentResolver query, and all other URIs go through DocumentFile. Only successful moves add to
 * the byte total, while failures bump only the total and fail counts. getStatistics copies the
 * four counters into a MoveStatistics, and resetStatistics sets them back to zero.
 */
package com.tormenia.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import java.io.File

/**
 * 文件移动管理器
 */
object FileMoveManager {

    /**
     * 移动统计数据
     */
    data class MoveStatistics(
        val totalCount: Long = 0,
        val successCount: Long = 0,
        val failCount: Long = 0,
        val totalSize: Long = 0
    )

    /**
     * 记录文件移动结果并更新统计数据
     * @param context 上下文
     * @param filePath 源文件路径
     * @param targetPath 目标文件路径
     * @param success 是否移动成功
     * @param fileSize 文件大小（可选，如果已知则传入，避免重复计算）
     */
    fun recordMove(context: Context, filePath: String, targetPath: String, success: Boolean, fileSize: Long? = null) {
        /**
         * Size lookup and counter updates share this outer try, so an exception from either is
         * logged at the bottom and never reaches the caller.
         */
        try {
            // 获取文件大小（优先使用传入的值）
            val size = fileSize ?: run {
                // Starts at zero, so an unsupported URI, a missing row or any failed lookup counts
                // the move as 0 bytes.
                var calculatedSize = 0L
                try {
                    // filePath is treated as a URI string; only content URIs can match the
                    // MediaStore branch.
                    val sourceUri = Uri.parse(filePath)
                    
                    // 对于MediaStore URI，使用MediaStore API获取文件大小
                    if (isMediaStoreUri(sourceUri)) {
                        val projection = arrayOf(
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATA // 尝试获取文件路径
                        )
                        // A null cursor or an empty result leaves the size at 0, and use closes
                        // the cursor either way.
                        context.contentResolver.query(sourceUri, projection, null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                // 优先使用 SIZE 字段
                                try {
                                    val sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                                    // getColumnIndex returns -1 when the provider did not return
                                    // the column, so the read is skipped.
                                    if (sizeColumn >= 0) {
                                        calculatedSize = cursor.getLong(sizeColumn)
                                    }
                                } catch (e: Exception) {
                                    // 忽略，继续尝试从文件路径获取
                                }
                                
                                // 如果 SIZE 字段无效，尝试从文件路径获取
                                if (calculatedSize == 0L) {
                                    // The on-disk fallback runs only when SIZE gave 0, whether the
                                    // column was missing or the row really reports zero.
                                    try {
                                        val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                                        if (dataColumn >= 0) {
                                            // This local shadows the filePath parameter and holds
                                            // the DATA column's path, which may be null.
                                            val filePath = cursor.getString(dataColumn)
                                            if (filePath != null) {
                                                val file = File(filePath)
                                                if (file.exists()) {
                                                    calculatedSize = file.length()
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // 忽略，保持当前大小
                                    }
                                }
                            }
                        }
                    } else {
                        // 对于其他URI类型，使用DocumentFile API获取
                        val sourceDoc = DocumentFile.fromSingleUri(context, sourceUri)
                        // fromSingleUri can give null, and a document that no longer exists keeps
                        // the size at 0.
                        if (sourceDoc != null && sourceDoc.exists()) {
                            calculatedSize = sourceDoc.length()
                        }
                    }
                } catch (e: Exception) {
                    BaseUtil.log("获取文件大小失败: ${e.message}", TagType.MOVE)
                }
                calculatedSize
            }
            
            // Only a caller-supplied size is logged here; a looked-up size shows only in the
            // summary log below.
            if (fileSize != null) {
                BaseUtil.log("使用已提供的文件大小: $fileSize 字节", TagType.MOVE)
            }
            
            // 更新统计数据
            if (success) {
                // Example: with totals count 5 and size 10 MB, a successful 2 MB move leaves count
                // 6, size 12 MB, and the success count one higher.
                mmkv.moveTotalCount = mmkv.moveTotalCount + 1
                mmkv.moveTotalSize = mmkv.moveTotalSize + size
                mmkv.moveSuccessCount = mmkv.moveSuccessCount + 1
            } else {
                // On failure the size is not added, even if it was looked up.
                mmkv.moveTotalCount = mmkv.moveTotalCount + 1
                mmkv.moveFailCount = mmkv.moveFailCount + 1
            }
            
            BaseUtil.log("移动统计: 成功=$success, 大小=${size}字节", TagType.MOVE)
        } catch (e: Exception) {
            BaseUtil.log("记录移动统计失败: ${e.message}", TagType.MOVE)
        }
    }

    /**
     * 判断是否是MediaStore URI
     */
    private fun isMediaStoreUri(uri: Uri): Boolean {
        // The URI counts as MediaStore if its scheme is content and either its authority equals
        // MediaStore.AUTHORITY or its text contains an external images or video media path. Other
        // content URIs fall through to DocumentFile.
        return uri.scheme == "content" && 
               (uri.authority == MediaStore.AUTHORITY ||
                uri.toString().contains("media/external/images/media") ||
                uri.toString().contains("media/external/video/media"))
    }

    /**
     * 获取移动统计数据
     */
    fun getStatistics(): MoveStatistics {
        // Each counter is read at call time, so the returned object is a snapshot that later moves
        // do not update.
        return MoveStatistics(
            totalCount = mmkv.moveTotalCount,
            successCount = mmkv.moveSuccessCount,
            failCount = mmkv.moveFailCount,
            totalSize = mmkv.moveTotalSize
        )
    }

    /**
     * 重置统计数据
     */
    fun resetStatistics() {
        mmkv.moveTotalCount = 0
        mmkv.moveTotalSize = 0
        mmkv.moveSuccessCount = 0
        mmkv.moveFailCount = 0
    }
}

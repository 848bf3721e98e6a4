package com.tormenia.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.log.LogUtil
import java.io.File

/**
 * 文件删除管理器
 * 支持 MediaStore 和 DocumentFile
 */
object FileDeleteManager {
    
    /**
     * Both getters return this type, but deletedFolders, which holds parent folders of deleted
     * files, is only filled in the session record and comes back empty from getStatistics.
     */
    data class DeleteStatistics(
        val successCount: Long = 0,
        val failCount: Long = 0,
        val totalSize: Long = 0,
        val deletedFolders: MutableSet<String> = mutableSetOf()
    )
    
    /**
     * The numeric fields change only by assigning a new copy, but the folder set is mutated in
     * place and carried across those copies.
     */
    private var currentStatistics = DeleteStatistics()
    
    private fun uploadDeleteCount(count: Int) {
        LogUtil.upBaseLog("DeleteCount", count.toString())
    }
    
    private fun uploadDeleteError(errorMessage: String) {
        LogUtil.upBaseLog("DeleteError", errorMessage)
    }
    
    /**
     * Uploads at the milestone counts 1, 5 and 10 and then at every multiple of 30: 5 and 60
     * upload, 6 and 45 do not, and zero never does.
     */
    private fun checkAndUploadDeleteCount(count: Int) {
        when {
            count == 1 || count == 5 || count == 10 -> uploadDeleteCount(count)
            count > 0 && count % 30 == 0 -> uploadDeleteCount(count)
        }
    }
    
    /**
     * deleteTotalCount rises on every call, so it stays equal to success plus fail while only this
     * method and resetAllStatistics change the counters; a failure adds no size.
     */
    private fun saveStatisticsToMMKV(success: Boolean, fileSize: Long) {
        mmkv.deleteTotalCount++
        if (success) {
            mmkv.deleteSuccessCount++
            mmkv.deleteTotalSize += fileSize
        } else {
            mmkv.deleteFailCount++
        }
    }
    
    /**
     * 删除文件
     * @param context Context
     * @param filePath 文件路径 (content:// URI)
     * @param onDelete 删除结果回调
     * @param fileSize 文件大小（可选，如果不传则自动获取）
     */
    fun deleteFile(context: Context, filePath: String, onDelete: (Boolean) -> Unit, fileSize: Long? = null) {
        BaseUtil.log("开始删除文件: $filePath", TagType.DELETE)
        
        // Exceptions from Uri.parse, or from deleteDocumentFile, which has no catch of its own,
        // end up here and are counted as a failure.
        try {
            val uri = Uri.parse(filePath)
            BaseUtil.log("转换后的URI: $uri", TagType.DELETE)
            
            if (isMediaStoreUri(uri)) {
                deleteMediaStoreFile(context, uri, filePath, onDelete, fileSize)
            } else {
                deleteDocumentFile(context, uri, filePath, onDelete, fileSize)
            }
        } catch (e: Exception) {
            BaseUtil.log("删除文件时发生异常: ${e.message}", TagType.DELETE)
            e.printStackTrace()
            currentStatistics = currentStatistics.copy(failCount = currentStatistics.failCount + 1)
            saveStatisticsToMMKV(false, 0L)
            uploadDeleteError(e.message ?: "删除异常")
            onDelete(false)
            ToastUtil.errorToast("删除失败: ${e.message}")
        }
    }
    
    private fun isMediaStoreUri(uri: Uri): Boolean {
        // Matches content URIs with the MediaStore authority, or whose text contains the external
        // image or video media path; document-provider URIs and any other URI go to the
        // DocumentFile branch.
        return uri.scheme == "content" && (uri.authority == MediaStore.AUTHORITY || 
            uri.toString().contains("media/external/images/media") ||
            uri.toString().contains("media/external/video/media"))
    }
    
    private fun deleteMediaStoreFile(
        context: Context,
        uri: Uri,
        filePath: String,
        onDelete: (Boolean) -> Unit,
        providedFileSize: Long? = null
    ) {
        try {
            BaseUtil.log("使用MediaStore API删除文件", TagType.DELETE)
            
            // fileSize starts from the provided size or 0. When a size is given, the query is
            // skipped, so folderPath stays empty and no folder is recorded for this deletion.
            var fileSize = providedFileSize ?: 0L
            var folderPath = ""
            
            // 只有当没有提供文件大小时，才需要查询
            if (providedFileSize != null) {
                BaseUtil.log("使用已提供的文件大小: $fileSize 字节", TagType.DELETE)
            } else {
                // 查询文件信息
                try {
                    val projection = arrayOf(
                        MediaStore.MediaColumns.SIZE,
                        MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns._ID
                    )
                    
                    // A null cursor or an empty result leaves the size at 0 and the folder empty,
                    // but the deletion still runs.
                    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // 获取文件大小
                            try {
                                val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                                if (sizeIndex >= 0) {
                                    fileSize = cursor.getLong(sizeIndex)
                                }
                            } catch (_: Exception) {}
                            
                            // 获取文件路径
                            try {
                                val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                                if (dataIndex >= 0) {
                                    cursor.getString(dataIndex)?.let { path ->
                                        val file = File(path)
                                        if (file.exists()) {
                                            // The on-disk length is used only while fileSize is
                                            // still 0, meaning the SIZE column was absent,
                                            // unreadable or held 0.
                                            if (fileSize == 0L) fileSize = file.length()
                                            folderPath = file.parent ?: ""
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                BaseUtil.log("获取文件路径失败: ${e.message}", TagType.DELETE)
                            }
                        }
                    }
                } catch (e: Exception) {
                    BaseUtil.log("获取文件信息失败: ${e.message}", TagType.DELETE)
                }
            }
            
            // 使用MediaStore删除
            val deleted = context.contentResolver.delete(uri, null, null) > 0
            
            if (deleted) {
                BaseUtil.log("文件删除成功（MediaStore）", TagType.DELETE)
                
                // 更新统计
                currentStatistics = currentStatistics.copy(
                    successCount = currentStatistics.successCount + 1,
                    totalSize = currentStatistics.totalSize + fileSize
                )
                if (folderPath.isNotEmpty()) {
                    currentStatistics.deletedFolders.add(folderPath)
                }
                saveStatisticsToMMKV(true, fileSize)
                // Passes the all-time stored success count after this increment, so milestones
                // follow cumulative deletions rather than this session.
                checkAndUploadDeleteCount(mmkv.deleteSuccessCount.toInt())
                onDelete(true)
            } else {
                BaseUtil.log("文件删除失败（MediaStore）", TagType.DELETE)
                currentStatistics = currentStatistics.copy(failCount = currentStatistics.failCount + 1)
                saveStatisticsToMMKV(false, 0L)
                uploadDeleteError("MediaStore删除失败")
                onDelete(false)
                ToastUtil.errorToast("删除失败")
            }
            
        } catch (e: Exception) {
            BaseUtil.log("MediaStore删除异常: ${e.message}", TagType.DELETE)
            e.printStackTrace()
            currentStatistics = currentStatistics.copy(failCount = currentStatistics.failCount + 1)
            saveStatisticsToMMKV(false, 0L)
            uploadDeleteError(e.message ?: "MediaStore删除异常")
            onDelete(false)
            ToastUtil.errorToast("删除失败: ${e.message}")
        }
    }
    
    private fun deleteDocumentFile(
        context: Context,
        uri: Uri,
        filePath: String,
        onDelete: (Boolean) -> Unit,
        providedFileSize: Long? = null
    ) {
        val documentFile = DocumentFile.fromSingleUri(context, uri)
        // A null DocumentFile is counted, uploaded and toasted as a failure, the same as a failed
        // delete.
        if (documentFile == null) {
            BaseUtil.log("无法创建DocumentFile: $filePath", TagType.DELETE)
            currentStatistics = currentStatistics.copy(failCount = currentStatistics.failCount + 1)
            saveStatisticsToMMKV(false, 0L)
            uploadDeleteError("无权限访问文件")
            onDelete(false)
            ToastUtil.errorToast("无权限访问文件")
            return
        }
        
        BaseUtil.log("DocumentFile创建成功，检查文件是否存在...", TagType.DELETE)
        
        if (!documentFile.exists()) {
            BaseUtil.log("文件不存在: $filePath", TagType.DELETE)
            currentStatistics = currentStatistics.copy(failCount = currentStatistics.failCount + 1)
            saveStatisticsToMMKV(false, 0L)
            uploadDeleteError("文件不存在")
            onDelete(false)
            ToastUtil.errorToast("文件不存在")
            return
        }
        
        // The size is read before deletion, because the file can no longer be measured afterwards.
        val fileSize = providedFileSize ?: documentFile.length()
        if (providedFileSize != null) {
            BaseUtil.log("使用已提供的文件大小: $fileSize 字节", TagType.DELETE)
        }
        // Unlike the MediaStore branch, which reads the DATA column, this branch takes the folder
        // from the URI text itself.
        val folderPath = getFolderPathFromUri(filePath)
        
        BaseUtil.log("文件存在，尝试删除...", TagType.DELETE)
        
        if (documentFile.delete()) {
            BaseUtil.log("文件删除成功", TagType.DELETE)
            
            // 更新统计
            currentStatistics = currentStatistics.copy(
                successCount = currentStatistics.successCount + 1,
                totalSize = currentStatistics.totalSize + fileSize
            )
            if (folderPath.isNotEmpty()) {
                currentStatistics.deletedFolders.add(folderPath)
            }
            saveStatisticsToMMKV(true, fileSize)
            checkAndUploadDeleteCount(mmkv.deleteSuccessCount.toInt())
            onDelete(true)
        } else {
            BaseUtil.log("文件删除失败", TagType.DELETE)
            currentStatistics = currentStatistics.copy(failCount = currentStatistics.failCount + 1)
            saveStatisticsToMMKV(false, 0L)
            uploadDeleteError("DocumentFile删除失败")
            onDelete(false)
            ToastUtil.errorToast("删除失败")
        }
    }
    
    private fun getFolderPathFromUri(filePath: String): String {
        return try {
            Uri.parse(filePath).path?.let { path ->
                path.lastIndexOf('/').takeIf { it > 0 }?.let { path.substring(0, it) }
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }
    
    /**
     * copy() is shallow, so callers receive the same deletedFolders set that later deletions keep
     * adding to.
     */
    fun getCurrentStatistics(): DeleteStatistics = currentStatistics.copy()
    
    /**
     * Built fresh from the mmkv counters; deleteTotalCount is not included.
     */
    fun getStatistics(): DeleteStatistics {
        return DeleteStatistics(
            successCount = mmkv.deleteSuccessCount,
            failCount = mmkv.deleteFailCount,
            totalSize = mmkv.deleteTotalSize
        )
    }
    
    /**
     * Clears only the session record; the mmkv counters, and the milestone uploads that depend on
     * them, carry on.
     */
    fun resetStatistics() {
        currentStatistics = DeleteStatistics()
    }
    
    fun resetAllStatistics() {
        mmkv.deleteTotalCount = 0
        mmkv.deleteTotalSize = 0
        mmkv.deleteSuccessCount = 0
        mmkv.deleteFailCount = 0
        currentStatistics = DeleteStatistics()
    }
}

/*
 * Copies a document-URI file into a new document created at the root of a tree URI, running on the
 * IO dispatcher. Each exit path reports its outcome to FileMoveManager.recordMove. The result is
 * true only when an output stream opened and the copy finished.
 */
package com.tormenia.base

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import com.tormenia.utils.FileMoveManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moveFileByPathToTarget(
    filePath: String,
    targetPath: String,
    context: Context
): Boolean = withContext(Dispatchers.IO) {
    BaseUtil.log("文件路径：$filePath 目标路径：$targetPath", TagType.MOVE)
    try {
        val contentResolver = context.contentResolver
        val uri = Uri.parse(filePath)
        BaseUtil.log("当前文件路径" + filePath, TagType.MOVE)
        val sourceFile = DocumentFile.fromSingleUri(context, uri)
        // A missing source is recorded with a null size, because its length was never read.
        if (sourceFile == null || !sourceFile.exists()) {
            FileMoveManager.recordMove(
                context,
                filePath,
                targetPath,
                false,
                null
            )
            return@withContext false
        }
        // The size is read before the stream opens, so later failures can report it.
        val fileSize = sourceFile.length()
        val inputStream = contentResolver.openInputStream(uri)
        if (inputStream == null) {
            FileMoveManager.recordMove(
                context,
                filePath,
                targetPath,
                false,
                fileSize
            )
            return@withContext false
        }
        inputStream.use { input ->
            val originalName = sourceFile.name
            // Example: a source named "a.png" gives "move_a.png". A null name gives "move_" plus
            // the current milliseconds plus ".jpg".
            val newFileName = "move_" + (originalName ?: System.currentTimeMillis().toString() + ".jpg")
            // 在目标目录树下创建新文档
            val targetUri = Uri.parse(targetPath)
            // The parent is the tree's root document, taken from getTreeDocumentId. A null result
            // means the document could not be created.
            val outputUri = DocumentsContract.createDocument(
                contentResolver,
                DocumentsContract.buildDocumentUriUsingTree(
                    targetUri,
                    DocumentsContract.getTreeDocumentId(targetUri)
                ),
                "image/*",
                newFileName
            )
            if (outputUri == null) {
                FileMoveManager.recordMove(
                    context,
                    filePath,
                    targetPath,
                    false,
                    fileSize
                )
                return@withContext false
            }
            // Without an output stream nothing is copied, so the move fails and the caller keeps the
            // original.
            val copied = contentResolver.openOutputStream(outputUri)?.use { output ->
                input.copyTo(output)
            } != null
            // The success flag recorded here is the same value the function returns.
            FileMoveManager.recordMove(
                context,
                filePath,
                targetPath,
                copied,
                fileSize
            )
            copied
        }
    } catch (e: Exception) {
        e.printStackTrace()
        BaseUtil.log("移动失败" + e.message, TagType.MOVE)
        // Any exception records a null size, even if the length had already been read.
        FileMoveManager.recordMove(
            context,
            filePath,
            targetPath,
            false,
            null
        )
        false
    }
}

/*
 * Sends files to a TCP server over Data streams. Each request starts with a UTF command ("TEST" or
 * "FILE"), and each reply is two UTF strings, a status and a message, where only "SUCCESS" counts
 * as success. testConnection opens the socket on the calling thread and blocks it. sendFiles
 * reuses that socket if it is still open, otherwise it reconnects, and it runs on a pooled
 * background thread, sending files one at a time over the same connection and calling onLog,
 * onProgress and onComplete from that thread. cancel and close both just close the shared socket.
 */
package com.tormenia.ui.activity.share

import android.content.Context
import android.net.Uri
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.net.Socket
import java.util.concurrent.Executors

class TcpFileClient(
    private val context: Context,
    private val host: String,
    val port: Int,
    private val onLog: (String) -> Unit,
    private val onProgress: (Int, Int) -> Unit
) {
    private var socket: Socket? = null
    private val executor = Executors.newCachedThreadPool()

    fun testConnection(): Boolean {
        return try {
            BaseUtil.log("开始测试TCP连接到 $host:$port", TagType.SHARE)
            onLog("正在测试连接...")
            // The socket stays open after a successful test so sendFiles can reuse it; a failed
            // test or the next one closes it.
            socket?.close()
            socket = Socket(host, port)
            // Each blocking read on this socket throws after 30 seconds without data, and the
            // catch below turns that into false.
            socket!!.soTimeout = 30000

            val dataInputStream = DataInputStream(socket!!.getInputStream())
            val dataOutputStream = DataOutputStream(socket!!.getOutputStream())

            // 发送测试命令
            dataOutputStream.writeUTF("TEST")
            dataOutputStream.flush()

            // 接收响应
            val response = dataInputStream.readUTF()
            // The first string is compared with "SUCCESS". The second is only logged and shown to
            // the user.
            val result = dataInputStream.readUTF()

            BaseUtil.log("收到服务器响应: $response - $result", TagType.SHARE)
            onLog("服务器响应: $result")

            val success = response == "SUCCESS"
            if (success) {
                onLog("连接测试成功，连接已保持")
                BaseUtil.log("TCP连接已建立并保持", TagType.SHARE)
                success
            } else {
                onLog("连接测试失败: $result")
                socket?.close()
                success
            }
        } catch (e: Exception) {
            BaseUtil.log("连接测试失败: ${e.message}", TagType.SHARE)
            onLog("连接测试失败: ${e.message}")
            socket?.close()
            false
        }
    }

    fun sendFiles(files: List<FileItem>, onComplete: ((success: Int, fail: Int) -> Unit)? = null) {
        // Runs the whole batch on the executor so the caller returns at once; results arrive only
        // through onLog and onComplete.
        executor.submit {
            var successCount = 0
            var failCount = 0

            try {
                BaseUtil.log("开始发送文件，数量: ${files.size}", TagType.SHARE)
                onLog("开始发送文件...")

                // 重新建立连接（如果需要）
                if (socket == null || socket!!.isClosed) {
                    BaseUtil.log("重新建立TCP连接", TagType.SHARE)
                    onLog("重新建立连接...")
                    socket = Socket(host, port)
                    socket!!.soTimeout = 30000
                }

                val dataInputStream = DataInputStream(socket!!.getInputStream())
                val dataOutputStream = DataOutputStream(socket!!.getOutputStream())

                // Each file adds exactly one to either successCount or failCount. For example, 3
                // files with one failed send end as 2 and 1.
                files.forEachIndexed { index, fileItem ->
                    try {
                        BaseUtil.log("=== 发送文件 ${index + 1}/${files.size} ===", TagType.SHARE)
                        val success = sendSingleFile(
                            fileItem,
                            dataInputStream,
                            dataOutputStream,
                            index + 1,
                            files.size
                        )
                        if (success) {
                            successCount++
                            BaseUtil.log("文件 ${fileItem.name} 发送成功", TagType.SHARE)
                        } else {
                            failCount++
                            BaseUtil.log("文件 ${fileItem.name} 发送失败", TagType.SHARE)
                        }
                    } catch (e: Exception) {
                        BaseUtil.log(
                            "文件 ${fileItem.name} 发送异常: ${e.message}",
                            TagType.SHARE
                        )
                        failCount++
                    }
                }

                BaseUtil.log("=== 发送完成统计 ===", TagType.SHARE)
                BaseUtil.log("成功: $successCount, 失败: $failCount", TagType.SHARE)

                onLog("发送完成: 成功 $successCount 个，失败 $failCount 个")
                onComplete?.invoke(successCount, failCount)

            } catch (e: Exception) {
                BaseUtil.log("发送文件失败: ${e.message}", TagType.SHARE)
                onLog("发送文件失败: ${e.message}")
                // Reached mainly when connecting or opening the streams fails before any file is
                // sent, so the whole list is reported as failed.
                onComplete?.invoke(0, files.size) // 发送中断，所有文件都失败
            }
        }
    }

    private fun sendSingleFile(
        fileItem: FileItem,
        dataInputStream: DataInputStream,
        dataOutputStream: DataOutputStream,
        currentIndex: Int,
        totalCount: Int
    ): Boolean {

        return try {
            BaseUtil.log("开始发送文件 $currentIndex/$totalCount: ${fileItem.name}", TagType.SHARE)

            onLog("发送文件 $currentIndex/$totalCount: ${fileItem.name}")
            // Progress counts files, not bytes. It is reported once per file before the file is
            // read, e.g. (2, 5) while the second of five files is sent.
            onProgress(currentIndex, totalCount)

            // A uri takes priority over file. Either way the whole content is loaded into memory
            // before anything is written.
            val fileBytes = if (fileItem.uri != null) {
                BaseUtil.log("从URI读取文件: ${fileItem.uri}", TagType.SHARE)
                readFileFromUri(fileItem.uri)
            } else {
                BaseUtil.log("从File读取文件: ${fileItem.file.absolutePath}", TagType.SHARE)
                fileItem.file.readBytes()
            }
            
            // An empty array covers both an empty file and an unreadable URI, because
            // readFileFromUri returns one on failure. Nothing is written in that case, so the
            // stream stays aligned for the next file.
            if (fileBytes.isEmpty()) {
                BaseUtil.log("文件数据为空，跳过发送", TagType.SHARE)
                onLog("文件 ${fileItem.name} 数据为空，跳过发送")
                return false
            }
            
             // Example: 3,145,728 bytes / 1024 / 1024 gives 3.00 MB.
             val fileSizeMB = fileBytes.size / 1024.0 / 1024.0
            BaseUtil.log("文件大小: ${fileBytes.size} 字节 (${String.format("%.2f", fileSizeMB)} MB)", TagType.SHARE)
            onLog("文件大小: ${String.format("%.2f", fileSizeMB)} MB")

            // 发送文件信息
            dataOutputStream.writeUTF("FILE")
            dataOutputStream.writeUTF(fileItem.name)
            // The header is command, name, then an 8-byte length, so the receiver knows how many
            // data bytes follow.
            dataOutputStream.writeLong(fileBytes.size.toLong())

            BaseUtil.log("开始发送文件数据，大小: ${fileBytes.size} 字节", TagType.SHARE)

            // 发送文件数据
            dataOutputStream.write(fileBytes)
            dataOutputStream.flush()

            BaseUtil.log("等待服务器响应", TagType.SHARE)
            // 接收响应
            val response = dataInputStream.readUTF()
            val result = dataInputStream.readUTF()

            BaseUtil.log("收到服务器响应: $response - $result", TagType.SHARE)
            onLog("文件 ${fileItem.name} 发送完成，服务器响应: $result")

            val success = response == "SUCCESS"
            if (success) {
                BaseUtil.log("文件 ${fileItem.name} 发送成功", TagType.SHARE)
                success
            } else {
                BaseUtil.log("文件 ${fileItem.name} 发送失败: $result", TagType.SHARE)
                success
            }
        } catch (e: Exception) {
            BaseUtil.log("发送文件 ${fileItem.name} 失败: ${e.message}", TagType.SHARE)
            onLog("发送文件 ${fileItem.name} 失败: ${e.message}")
            // The stream position is unknown after a failed read or write, so the connection is
            // dropped: the remaining files fail instead of reading replies meant for another file.
            socket?.close()
            false
        }
    }

    /**
     * Returns an empty array when the resolver gives no stream or reading throws; the error is
     * reported through onLog.
     */
    private fun readFileFromUri(uri: Uri): ByteArray {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            inputStream?.use { it.readBytes() } ?: byteArrayOf()
        } catch (e: Exception) {
            onLog("读取URI文件失败: ${e.message}")
            byteArrayOf()
        }
    }

    /**
     * Closing the socket from another thread makes a blocked read or write in sendFiles throw,
     * which ends the current file as a failure.
     */
    fun cancel() {
        try {
            socket?.close()
            onLog("发送已取消")
        } catch (e: Exception) {
            onLog("取消发送失败: ${e.message}")
        }
    }

    /**
     * Unlike cancel, this reports only through BaseUtil.log, not onLog.
     */
    fun close() {
        try {
            socket?.close()
            BaseUtil.log("TCP客户端连接已关闭", TagType.SHARE)
        } catch (e: Exception) {
            BaseUtil.log("关闭连接失败: ${e.message}", TagType.SHARE)
        }
    }
}

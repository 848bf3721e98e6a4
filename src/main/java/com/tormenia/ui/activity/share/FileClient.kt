/*
 * Uploads files to an HTTP-style server over one raw TCP socket kept in a field. testConnection
 * opens the socket on the caller's thread, sends GET /test and judges the reply. sendFiles then
 * reuses that socket on a pool thread, reconnecting if it is missing or closed, and hands each
 * file to sendSingleFile. sendSingleFile writes a multipart POST /upload and reads the whole reply
 * before the next file starts. Status goes out through onLog and onProgress; cancel and close only
 * close the socket.
 */
package com.tormenia.ui.activity.share

import android.content.Context
import android.net.Uri
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileClient(
    private val context: Context,
    private val host: String,
    private val port: Int,
    private val onLog: (String) -> Unit,
    private val onProgress: (current: Int, total: Int) -> Unit
) {
    /**
     * Shared by testConnection, the sendFiles worker thread, cancel and close; it is never set
     * back to null, so a closed socket is detected through isClosed.
     */
    private var socket: Socket? = null
    /**
     * sendFiles submits its work here and returns at once, so its onLog and onProgress calls come
     * from a pool thread.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * 测试连接
     */
    fun testConnection(): Boolean {
        return try {
            BaseUtil.log("开始测试连接到 $host:$port", TagType.SHARE)

            onLog("正在测试连接...")

            // Either result leaves this socket open for sendFiles to reuse; only cancel(), close()
            // or the next test closes it.
            socket?.close()
            socket = Socket(host, port)
            // If a reply stalls for more than 10 seconds, readLine throws and the catch below
            // turns that into false.
            socket?.soTimeout = 10000 // 10秒超时

            // 发送测试请求
            val output = BufferedOutputStream(socket!!.getOutputStream())
            val input = BufferedReader(InputStreamReader(socket!!.getInputStream()))

            val testRequest = buildString {
                append("GET /test HTTP/1.1\r\n")
                append("Host: $host:$port\r\n")
                append("Connection: keep-alive\r\n")
                append("User-Agent: FileClient/1.0\r\n")
                append("\r\n")
            }

            output.write(testRequest.toByteArray())
            output.flush()

            // 读取响应（使用非阻塞方式避免挂起）
            val responseText = StringBuilder()
            var line: String?

            // 先尝试读取状态行
            while (input.readLine().also { line = it } != null) {
                responseText.append(line).append("\n")
                if (line.isNullOrEmpty()) {
                    // 读完头部，读取已到达的响应体
                    val bodyBuilder = StringBuilder()
                    // ready() is true only while characters can be read without blocking, so this
                    // takes just the part of the body that has already arrived.
                    while (input.ready()) {
                        val ch = input.read()
                        if (ch == -1) {
                            break
                        }
                        bodyBuilder.append(ch.toChar())
                    }
                    if (bodyBuilder.isNotEmpty()) {
                        responseText.append(bodyBuilder.toString())
                    }
                    break
                }
            }

            val responseContent = responseText.toString()
            onLog("服务器响应: $responseContent")

            // 检查响应
            if (responseContent.contains("200 OK") || responseContent.contains("连接测试成功")) {
                onLog("连接测试成功，连接已保持")
                true
            } else {
                onLog("连接测试失败: 服务器响应异常")
                false
            }

        } catch (e: Exception) {
            onLog("连接测试失败: ${e.message}")
            false
        }
    }

    /**
     * 发送文件
     */
    fun sendFiles(files: List<FileItem>) {
        // The call returns before anything is sent; failures surface only as onLog and
        // BaseUtil.log messages.
        executor.submit {
            try {
                BaseUtil.log("开始发送文件，数量: ${files.size}", TagType.SHARE)

                onLog("开始发送文件...")

                // 确保连接有效
                if (socket == null || socket!!.isClosed) {
                    BaseUtil.log("重新建立连接", TagType.SHARE)

                    onLog("重新建立连接...")
                    socket = Socket(host, port)
                }

                // Both streams are shared by every file in the batch; each reply is read whole, so
                // the next file's reply starts at its status line.
                val outputStream = BufferedOutputStream(socket!!.getOutputStream())
                val inputStream = BufferedReader(InputStreamReader(socket!!.getInputStream()))

                var currentIndex = 0
                for (file in files) {
                    currentIndex++
                    sendSingleFile(file, outputStream, inputStream, currentIndex, files.size)
                }

                onLog("所有文件发送完成")
            } catch (e: Exception) {
                // Reached only for errors outside the per-file step, such as failing to open the
                // socket or get its streams.
                onLog("发送文件失败: ${e.message}")
                BaseUtil.log("发送文件异常: ${e.message}", TagType.SHARE)

            }
        }
    }

    /**
     * 发送单个文件
     */
    private fun sendSingleFile(
        fileItem: FileItem,
        output: BufferedOutputStream,
        input: BufferedReader,
        current: Int,
        total: Int
    ) {
        try {
            BaseUtil.log("开始发送文件 $current/$total: ${fileItem.name}", TagType.SHARE)
            onLog("发送文件 $current/$total: ${fileItem.name}")
            // Reported before the file is read, with a 1-based index; for 3 files the calls are
            // (1,3), (2,3), (3,3).
            onProgress(current, total)

            // 读取文件内容
            val fileData = if (fileItem.uri != null) {
                BaseUtil.log("从URI读取文件: ${fileItem.uri}", TagType.SHARE)
                // 从URI读取
                readFileFromUri(fileItem.uri)
            } else {
                BaseUtil.log("从File读取文件: ${fileItem.file.absolutePath}", TagType.SHARE)
                // 从File读取
                fileItem.file.readBytes()
            }

            // For example, 1,572,864 bytes gives 1.5 MB, shown as "1.50".
            val fileSizeMB = "%.2f".format(fileData.size / 1024.0 / 1024.0)

            BaseUtil.log("文件大小: ${fileData.size} 字节 (${fileSizeMB} MB)", TagType.SHARE)
            onLog("文件大小: ${fileSizeMB} MB")

            // 构建multipart请求
            val boundary = "----WebKitFormBoundary" + System.currentTimeMillis()
            val multipartHeader = buildString {
                append("--$boundary").append("\r\n")
                append("Content-Disposition: form-data; name=\"file\"; filename=\"${fileItem.name}\"")
                append("\r\nContent-Type: application/octet-stream\r\n\r\n")
            }

            val multipartFooter = "\r\n--$boundary--\r\n"

            // 计算请求长度
            val contentLength = multipartHeader.toByteArray().size + fileData.size + multipartFooter.toByteArray().size

            // 发送HTTP请求头
            val requestBuilder = StringBuilder()
            requestBuilder.append("POST /upload HTTP/1.1\r\n")
            requestBuilder.append("Host: $host:$port").append("\r\n")
            requestBuilder.append("Content-Type: multipart/form-data; boundary=$boundary").append("\r\n")
            requestBuilder.append("Content-Length: $contentLength")
            requestBuilder.append("\r\nConnection: keep-alive\r\n\r\n")

            BaseUtil.log("发送HTTP请求头", TagType.SHARE)

            // The request header, multipart header, file bytes and footer go into the buffer in
            // this order and reach the network at the flush below, or earlier when the buffer
            // fills.
            output.write(requestBuilder.toString().toByteArray())

            BaseUtil.log("发送multipart头部", TagType.SHARE)
            // 发送multipart头部
            output.write(multipartHeader.toByteArray())

            BaseUtil.log("发送文件数据，大小: ${fileData.size} 字节", TagType.SHARE)
            // 发送文件内容
            output.write(fileData)

            BaseUtil.log("发送结束边界", TagType.SHARE)
            // 发送结束边界
            output.write(multipartFooter.toByteArray())

            BaseUtil.log("刷新输出流", TagType.SHARE)
            // 刷新输出流到网络 - 这会触发实际发送
            output.flush()

            BaseUtil.log("等待服务器响应", TagType.SHARE)
            // 直接从 input 读取，因为它在构造时已经和 socket 关联
            val responseLine = input.readLine()
            // 读完本响应余下的头和正文（按 Content-Length），下一个文件的响应才从状态行开始
            var bodyLength = 0
            var header = input.readLine()
            while (!header.isNullOrEmpty()) {
                // The header name is matched case-insensitively; a value that is not an integer
                // throws, and the catch below reports the file as failed.
                if (header.startsWith("Content-Length:", true)) bodyLength = header.substringAfter(':').trim().toInt()
                header = input.readLine()
            }
            // Content-Length counts bytes and the reader gives characters, so each character
            // counts its UTF-8 size.
            while (bodyLength > 0) {
                val ch = input.read()
                if (ch == -1) break
                // For example, a body "好" has Content-Length 3 and is used up by one read, leaving
                // 0.
                bodyLength -= ch.toChar().toString().toByteArray().size
            }
            BaseUtil.log("收到服务器响应: $responseLine", TagType.SHARE)
            onLog("文件 ${fileItem.name} 发送完成，服务器响应: $responseLine")

        } catch (e: Exception) {
            BaseUtil.log("发送文件 ${fileItem.name} 失败: ${e.message}", TagType.SHARE)
            onLog("发送文件 ${fileItem.name} 失败: ${e.message}")
        }
    }

    /**
     * 从URI读取文件
     */
    private fun readFileFromUri(uri: Uri): ByteArray {
        return try {
            // A null stream or a read error is passed on, so sendSingleFile reports the file as
            // failed and uploads nothing.
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException(uri.toString())
        } catch (e: Exception) {
            // The message is logged here and again by sendSingleFile after the rethrow, so one
            // read failure gives two onLog lines.
            onLog("读取URI文件失败: ${e.message}")
            throw e
        }
    }

    /**
     * 取消发送
     */
    fun cancel() {
        try {
            // Blocked reads or writes in the sendFiles task then throw; each remaining file fails
            // on the closed socket and is reported.
            socket?.close()
            onLog("发送已取消")
        } catch (e: Exception) {
            onLog("取消发送失败: ${e.message}")
        }
    }

    /**
     * 关闭连接
     */
    fun close() {
        try {
            // Unlike cancel, this reports only to BaseUtil.log, not through onLog.
            socket?.close()

            BaseUtil.log("客户端连接已关闭", TagType.SHARE)

        } catch (e: Exception) {

            BaseUtil.log("关闭连接失败: ${e.message}", TagType.SHARE)

        }
    }
}

/*
 * Runs a minimal HTTP/1.1 server over raw sockets that takes multipart file uploads sent by POST
 * and passes each file's name and bytes to onFileReceived. start opens the listening socket and
 * submits an accept loop to a cached thread pool, which submits one handleClient task per
 * connection. stop clears the volatile isRunning flag and closes the socket to end that loop.
 * handleClient reads requests from one buffered byte stream in a keep-alive loop and routes GET
 * /test, POST uploads and anything else to sendResponse. Uploads are held whole in memory and
 * split on the boundary bytes, and the first part carrying a filename is delivered.
 */
package com.tormenia.ui.activity.share

import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class FileServer(
    private val port: Int,
    private val onLog: (String) -> Unit,
    private val onFileReceived: (String, ByteArray) -> Unit
) {
    private var serverSocket: ServerSocket? = null
    /**
     * Volatile so that the accept loop and stop, which run on different threads, see the same
     * value.
     */
    @Volatile
    private var isRunning = false
    /**
     * Counts open client sockets: incremented when accept returns and decremented after the socket
     * is closed in handleClient.
     */
    private val connectedClients = AtomicInteger(0)

    /**
     * Unbounded cached pool: one thread runs the accept loop and each connection gets a thread of
     * its own.
     */
    private val executor = Executors.newCachedThreadPool()

    fun start() {
        // A second call while running is rejected, so no second socket tries to bind the same
        // port.
        if (isRunning) {
            onLog("服务器已在运行")
            return
        }

        try {
            // Binding can throw, for example when the port is in use; the flag is set only after
            // binding succeeds, and the catch leaves it false.
            serverSocket = ServerSocket(port)
            isRunning = true
            onLog("服务器启动成功，端口: $port")

            executor.submit {
                while (isRunning) {
                    try {
                        // accept blocks until a client connects; when stop closes the socket,
                        // accept throws, and the loop ends because the flag is already false.
                        val clientSocket = serverSocket?.accept()
                        clientSocket?.let { socket ->
                            connectedClients.incrementAndGet()
                            onLog("客户端连接，当前连接数: ${connectedClients.get()}")

                            executor.submit {
                                handleClient(socket)
                            }
                        }
                    } catch (e: Exception) {
                        // After stop the closing exception is expected, so it is logged only while
                        // the server is still meant to run.
                        if (isRunning) {
                            onLog("接受连接失败: ${e.message}")
                        }
                    }
                }
            }

        } catch (e: Exception) {
            onLog("启动服务器失败: ${e.message}")
            isRunning = false
        }
    }

    fun stop() {
        if (!isRunning) {
            onLog("服务器未运行")
            return
        }

        // Cleared before the close so that the accept loop's catch treats the resulting exception
        // as a shutdown, not an error.
        isRunning = false
        try {
            serverSocket?.close()
            onLog("服务器已停止")
        } catch (e: Exception) {
            onLog("停止服务器失败: ${e.message}")
        }
    }

    fun getConnectedCount(): Int = connectedClients.get()

    fun isServerRunning(): Boolean = isRunning

    /**
     * Serves requests on one connection until the client closes it or a read throws; the finally
     * block closes the socket and updates the count.
     */
    private fun handleClient(clientSocket: Socket) {
        try {
            // Header lines and the body are read from the same byte stream, so no body byte is
            // left behind in a character buffer.
            val input = BufferedInputStream(clientSocket.getInputStream())
            val output = BufferedOutputStream(clientSocket.getOutputStream())

            // 连接保持（keep-alive），逐个处理请求，直到客户端关闭连接
            while (true) {
                // 读取HTTP请求行
                val requestLine = readLine(input) ?: break
                onLog("收到请求: $requestLine")
                // 只有上传读取请求头，其余请求的请求头在此跳过
                if (!requestLine.startsWith("POST")) while (!readLine(input).isNullOrEmpty()) continue

                when {
                    // Prefix match, so any path that starts with /test, such as /test?x=1, counts
                    // as a connection test.
                    requestLine.startsWith("GET /test") -> {
                        handleTestConnection(output)
                    }
                    requestLine.startsWith("POST") -> {
                        handleFileUpload(input, output)
                    }
                    else -> {
                        // 处理其他请求
                        sendResponse(output, "HTTP/1.1 200 OK\r\n", "文件接收服务器运行中")
                    }
                }
            }

        } catch (e: Exception) {
            onLog("处理客户端请求失败: ${e.message}")
        } finally {
            try {
                clientSocket.close()
                connectedClients.decrementAndGet()
                onLog("客户端断开连接，当前连接数: ${connectedClients.get()}")
            } catch (e: Exception) {
                onLog("关闭客户端连接失败: ${e.message}")
            }
        }
    }

    /**
     * Reads the headers, then exactly Content-Length body bytes, so the next keep-alive request
     * starts at the right byte; any exception is answered with a 500.
     */
    private fun handleFileUpload(input: InputStream, output: BufferedOutputStream) {
        try {
            BaseUtil.log("开始处理文件上传请求", TagType.SHARE)

            val headers = LinkedHashMap<String, String>()
            var line: String?
            // 读取请求头
            while (readLine(input).also { line = it } != null && line!!.isNotEmpty()) {
                // limit 2 keeps colons inside the value, so "Host: a:8080" gives "a:8080"; keys
                // are lowercased so lookups ignore case, and a repeated header keeps its last
                // value.
                val parts = line!!.split(":", limit = 2)
                if (parts.size == 2) {
                    val key = parts[0].trim().lowercase()
                    val value = parts[1].trim()
                    headers[key] = value
                }
            }

            BaseUtil.log("请求头解析完成，headers: $headers", TagType.SHARE)

            // 获取内容长度
            val contentLength = headers["content-length"]?.toIntOrNull() ?: 0
            val fileSizeMB = String.format("%.2f", contentLength / 1024.0 / 1024.0)
            BaseUtil.log("开始接收文件，大小: $contentLength 字节 ($fileSizeMB MB)", TagType.SHARE)
            onLog("开始接收文件，大小: $fileSizeMB MB")

            // 读取文件内容
            val fileBuffer = ByteArrayOutputStream()
            val chunk = ByteArray(8192)
            var totalRead = 0
            var lastProgress = 0

            BaseUtil.log("开始读取multipart数据", TagType.SHARE)
            while (totalRead < contentLength) {
                // Never asks for more than the bytes still owed, so bytes of a following request
                // stay in the stream.
                val read = input.read(chunk, 0, minOf(chunk.size, contentLength - totalRead))
                if (read == -1) {
                    BaseUtil.log("读取数据时遇到EOF，已读取: $totalRead/$contentLength", TagType.SHARE)
                    break
                }
                fileBuffer.write(chunk, 0, read)
                totalRead += read

                // 显示进度 (每10%更新一次)
                val progress = (totalRead * 100 / contentLength)
                if (progress - lastProgress >= 10) {
                    BaseUtil.log("数据接收进度: $progress% ($totalRead/$contentLength)", TagType.SHARE)
                    lastProgress = progress
                }
            }

            BaseUtil.log("multipart数据读取完成，实际读取: $totalRead 字节", TagType.SHARE)
            val fileContent = fileBuffer.toByteArray()
            BaseUtil.log("开始解析multipart数据", TagType.SHARE)

            // 解析multipart数据
            val boundary = headers["content-type"]?.let { contentType ->
                Regex("boundary=([^;]+)").find(contentType)?.groupValues?.get(1)
            } ?: "----WebKitFormBoundary"

            BaseUtil.log("找到boundary: $boundary", TagType.SHARE)

            // 按字节查找边界，文件数据不经过文本转换：每个部分是两个边界之间的字节范围
            val delimiter = "--$boundary".toByteArray()
            // Each range runs from just after one delimiter to just before the next; the closing
            // --boundary-- has no delimiter after it, so it yields no range. With a 40-byte
            // delimiter at 0 and again at 120, the range is 40 until 120.
            val parts = ArrayList<IntRange>()
            var at = indexOf(fileContent, delimiter, 0)
            while (at >= 0) {
                val next = indexOf(fileContent, delimiter, at + delimiter.size)
                if (next >= 0) parts.add(at + delimiter.size until next)
                at = next
            }
            BaseUtil.log("multipart分割后得到 ${parts.size} 个部分", TagType.SHARE)

            var fileName = "unknown_file_${System.currentTimeMillis()}"
            var fileData = ByteArray(0)

            for (part in parts) {
                // 部分头到空行为止，按文本读取
                val headEnd = indexOf(fileContent, "\r\n\r\n".toByteArray(), part.first)
                val head = if (headEnd in part) String(fileContent, part.first, headEnd - part.first) else ""
                if (head.contains("Content-Disposition") && head.contains("filename=")) {
                    BaseUtil.log("找到文件部分", TagType.SHARE)

                    // 提取文件名
                    val filenameRegex = Regex("filename=\"([^\"]+)\"")
                    val filenameMatch = filenameRegex.find(head)
                    if (filenameMatch != null) {
                        fileName = filenameMatch.groupValues[1]
                    }
                    BaseUtil.log("提取到文件名: $fileName", TagType.SHARE)

                    // 提取文件数据（空行之后，到下一个边界前的换行符为止）
                    BaseUtil.log("开始提取文件数据，从第 ${headEnd + 4} 字节开始", TagType.SHARE)
                    // Takes the bytes after the blank line up to part.last - 1, exclusive, which
                    // drops the CRLF before the next delimiter: for a range ending at 119, bytes
                    // up to 117 are kept.
                    fileData = fileContent.copyOfRange(headEnd + 4, part.last - 1)
                    BaseUtil.log("文件数据提取完成，大小: ${fileData.size} 字节", TagType.SHARE)
                    // Only the first part with a filename is used; any later file parts are
                    // ignored.
                    break
                }
            }

            // An empty file part is handled the same as no part and answered with a 400.
            if (fileData.isNotEmpty()) {
                val totalFileSizeMB = String.format("%.2f", fileData.size / 1024.0 / 1024.0)
                BaseUtil.log("文件接收成功: $fileName (${fileData.size} 字节, $totalFileSizeMB MB)", TagType.SHARE)
                onLog("文件接收成功: $fileName ($totalFileSizeMB MB)")
                onFileReceived(fileName, fileData)

                // 发送成功响应
                BaseUtil.log("发送成功响应给客户端", TagType.SHARE)
                sendResponse(output, "HTTP/1.1 200 OK\r\n", "文件上传成功")
            } else {
                BaseUtil.log("未找到有效的文件数据", TagType.SHARE)
                onLog("文件上传失败: 未找到有效的文件数据")
                sendResponse(output, "HTTP/1.1 400 Bad Request\r\n", "未找到文件数据")
            }

        } catch (e: Exception) {
            BaseUtil.log("文件上传处理异常: ${e.message}", TagType.SHARE)
            onLog("文件上传失败: ${e.message}")
            sendResponse(output, "HTTP/1.1 500 Internal Server Error\r\n", "文件上传失败")
        }
    }

    private fun handleTestConnection(output: BufferedOutputStream) {
        onLog("收到测试连接请求")
        sendResponse(output, "HTTP/1.1 200 OK\r\n", "连接测试成功")
    }

    private fun sendResponse(output: BufferedOutputStream, statusLine: String, body: String) {
        try {
            // statusLine already ends with its CRLF.
            val response = buildString {
                append(statusLine)
                append("Content-Type: text/plain; charset=utf-8\r\n")
                // Counts UTF-8 bytes, not characters; each Chinese character in the bodies takes
                // three bytes, so body.length would be too small.
                append("Content-Length: ${body.toByteArray().size}\r\n")
                // Matches handleClient, which keeps reading requests on the same socket after each
                // response.
                append("Connection: keep-alive\r\n")
                append("\r\n")
                append(body)
            }

            BaseUtil.log("发送响应: $statusLine", TagType.SHARE)
            output.write(response.toByteArray())
            // Needed because the stream is buffered; without it the client could wait for a
            // response that was never sent.
            output.flush()
            BaseUtil.log("响应发送完成", TagType.SHARE)
        } catch (e: Exception) {
            BaseUtil.log("发送响应失败: ${e.message}", TagType.SHARE)
            onLog("发送响应失败: ${e.message}")
        }
    }

    /** Reads one line of the request head, without its CRLF; null at the end of the stream. */
    private fun readLine(input: InputStream): String? {
        // A bare LF also ends a line. At end of stream, bytes read so far are returned as a final
        // line, and null comes only when no byte was read. Bytes are decoded as UTF-8.
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b == -1) return if (line.size() == 0) null else String(line.toByteArray())
            if (b == '\n'.code) return String(line.toByteArray()).removeSuffix("\r")
            line.write(b)
        }
    }

    /** Index of the first [pattern] in [data] at or after [from], or -1. */
    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        // The range is empty when the pattern is longer than what remains, which gives -1;
        // positions are compared byte by byte, so a scan can cost the data size times the pattern
        // size.
        for (i in from..data.size - pattern.size) {
            if (pattern.indices.all { data[i + it] == pattern[it] }) return i
        }
        return -1
    }
}

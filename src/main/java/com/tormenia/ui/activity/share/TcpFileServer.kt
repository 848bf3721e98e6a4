/*
 * Runs a TCP server for a small command protocol over Data streams, where each request starts with
 * a UTF command string and "TEST" and "FILE" get a status and message pair back. start binds the
 * port and submits an accept loop to the thread pool. Each accepted socket goes to handleClient,
 * which serves it on its own pool task until the peer sends "CLOSE", an error occurs, or stop
 * clears the shared isRunning flag. Sessions are counted per IP, so connectedClients counts
 * distinct addresses rather than sockets. Complete uploads are buffered in memory and handed whole
 * to onFileReceived.
 */
package com.tormenia.ui.activity.share

import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * TCP文件传输服务器
 */
class TcpFileServer(
    private val port: Int, 
    private val onLog: (String) -> Unit,
    private val onFileReceived: (String, ByteArray) -> Unit
) {
    
    /**
     * Stays null until start binds; stop closes it, which makes the blocked accept throw so the
     * loop can exit.
     */
    private var serverSocket: ServerSocket? = null
    /**
     * Volatile because stop writes it on the caller's thread while the accept loop and every
     * session task read it on pool threads.
     */
    @Volatile
    private var isRunning = false
    /**
     * Cached pool: one thread runs the accept loop, plus one per live client session.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Number of distinct IPs with at least one open session; changed only while holding the
     * connectedIPs lock.
     */
    private val connectedClients = AtomicInteger(0)
    /**
     * The check-then-update on this map is done under synchronized(connectedIPs) so that the map
     * and connectedClients change together.
     */
    private val connectedIPs = ConcurrentHashMap<String, Int>() // IP -> 会话数
    
    /**
     * Returns true once the port is bound and false if binding throws; the accept loop keeps
     * running afterwards on the pool.
     */
    fun start(): Boolean {
        return try {
            BaseUtil.log("开始启动TCP文件服务器，端口: $port", TagType.SHARE)
            onLog("正在启动TCP文件服务器...")
            
            // isRunning is set only after this succeeds, so a failed bind leaves the flag false.
            serverSocket = ServerSocket(port)
            isRunning = true
            
            BaseUtil.log("TCP服务器启动成功，端口: $port", TagType.SHARE)
            onLog("TCP服务器启动成功，端口: $port")
            
            // 启动接受连接的线程
            executor.submit {
                while (isRunning) {
                    try {
                        // handleClient only submits a task and returns, so the loop is back in
                        // accept right away.
                        val clientSocket = serverSocket?.accept()
                        if (clientSocket != null) {
                            handleClient(clientSocket)
                        }
                    } catch (e: Exception) {
                        // After stop, closing the socket makes accept throw; this check keeps that
                        // expected error out of the log.
                        if (isRunning) {
                            BaseUtil.log("接受客户端连接失败: ${e.message}", TagType.SHARE)
                        }
                    }
                }
            }
            
            true
        } catch (e: Exception) {
            BaseUtil.log("TCP服务器启动失败: ${e.message}", TagType.SHARE)
            onLog("TCP服务器启动失败: ${e.message}")
            false
        }
    }
    
    /**
     * Clearing the flag before closing keeps the accept error quiet. Open sessions are not closed
     * here; each one leaves its loop at the next check, which can be up to one 30-second read
     * timeout later.
     */
    fun stop() {
        try {
            isRunning = false
            serverSocket?.close()
            BaseUtil.log("TCP服务器已停止", TagType.SHARE)
            onLog("TCP服务器已停止")
        } catch (e: Exception) {
            BaseUtil.log("停止TCP服务器失败: ${e.message}", TagType.SHARE)
        }
    }
    
    private fun handleClient(clientSocket: Socket) {
        executor.submit {
            val clientAddr = clientSocket.remoteSocketAddress.toString()
            // The address string has the form host/IP:port, so taking the text before the first
            // colon drops the port.
            val clientIP = clientAddr.split(":")[0] // 提取IP地址
            
            try {
                // 检查是否是新的IP连接
                var isNewIP = false
                // Example: a second socket from the same IP raises its entry from 1 to 2 and
                // leaves connectedClients unchanged.
                synchronized(connectedIPs) {
                    if (!connectedIPs.containsKey(clientIP)) {
                        connectedIPs[clientIP] = 1
                        connectedClients.incrementAndGet()
                        isNewIP = true
                    } else {
                        // 增加该IP的会话数
                        connectedIPs[clientIP] = connectedIPs[clientIP]!! + 1
                    }
                }
                
                if (isNewIP) {
                    BaseUtil.log("客户端连接 [IP: $clientIP]，当前连接数: ${connectedClients.get()}", TagType.SHARE)
                    onLog("客户端连接 [IP: $clientIP]，当前连接数: ${connectedClients.get()}")
                } else {
                    BaseUtil.log("客户端连接 [IP: $clientIP]，用户会话数: ${connectedIPs[clientIP]}", TagType.SHARE)
                }
                
                val dataInputStream = DataInputStream(clientSocket.getInputStream())
                val dataOutputStream = DataOutputStream(clientSocket.getOutputStream())
                
                // 保持连接开启状态，循环处理多个请求
                while (!clientSocket.isClosed && isRunning) {
                    // Each pass reads one command. readUTF throws EOFException when the peer
                    // disconnects, which ends the loop through the generic catch.
                    try {
                        // 设置读取超时，避免永久阻塞（30秒超时）
                        clientSocket.soTimeout = 30000
                        
                        // 读取命令类型
                        val command = dataInputStream.readUTF()
                        BaseUtil.log("收到命令: $command", TagType.SHARE)
                        
                        when (command) {
                            "CLOSE" -> {
                                BaseUtil.log("客户端请求关闭连接", TagType.SHARE)
                                // Leaving the loop runs the finally block, which closes the
                                // socket.
                                break
                            }
                            "TEST" -> handleTestConnection(dataOutputStream)
                            "FILE" -> handleFileUpload(dataInputStream, dataOutputStream)
                            else -> {
                                BaseUtil.log("未知命令: $command", TagType.SHARE)
                                // The stream only stays aligned if the unknown command was sent
                                // without any payload.
                                sendResponse(dataOutputStream, "ERROR", "未知命令")
                            }
                        }
                    } catch (e: SocketTimeoutException) {
                        // 30 seconds passed with no command; the loop checks isRunning again,
                        // which is how stop reaches idle sessions.
                        BaseUtil.log("连接超时，但保持连接", TagType.SHARE)
                        // 不关闭连接，继续等待
                        continue
                    } catch (e: Exception) {
                        BaseUtil.log("处理请求失败: ${e.message}", TagType.SHARE)
                        break
                    }
                }
                
            } catch (e: Exception) {
                BaseUtil.log("处理客户端连接失败: ${e.message}", TagType.SHARE)
                onLog("处理客户端连接失败: ${e.message}")
            } finally {
                try {
                    // A missing entry is treated as the last session. Example: a count of 2
                    // becomes 1, while a count of 1 removes the IP and decrements
                    // connectedClients.
                    clientSocket.close()
                    
                    // 减少该IP的会话数，如果为0则移除IP并减少总连接数
                    synchronized(connectedIPs) {
                        val sessionCount = connectedIPs[clientIP] ?: 1
                        if (sessionCount <= 1) {
                            // 该IP的最后一个会话断开
                            connectedIPs.remove(clientIP)
                            connectedClients.decrementAndGet()
                            BaseUtil.log("客户端断开连接 [IP: $clientIP]，当前连接数: ${connectedClients.get()}", TagType.SHARE)
                            onLog("客户端断开连接 [IP: $clientIP]，当前连接数: ${connectedClients.get()}")
                        } else {
                            // 该IP还有其他会话
                            connectedIPs[clientIP] = sessionCount - 1
                            BaseUtil.log("客户端会话关闭 [IP: $clientIP]，剩余会话数: ${connectedIPs[clientIP]}", TagType.SHARE)
                        }
                    }
                } catch (e: Exception) {
                    BaseUtil.log("关闭客户端连接失败: ${e.message}", TagType.SHARE)
                }
            }
        }
    }
    
    /**
     * Reads nothing beyond the command and replies SUCCESS.
     */
    private fun handleTestConnection(outputStream: DataOutputStream) {
        try {
            BaseUtil.log("处理测试连接请求", TagType.SHARE)
            onLog("收到测试连接请求")
            sendResponse(outputStream, "SUCCESS", "连接测试成功")
        } catch (e: Exception) {
            BaseUtil.log("处理测试连接失败: ${e.message}", TagType.SHARE)
        }
    }
    
    /**
     * After "FILE" the client sends a UTF name, an 8-byte signed length, then exactly that many
     * raw bytes. A read timeout here is caught below and closes the connection.
     */
    private fun handleFileUpload(inputStream: DataInputStream, outputStream: DataOutputStream) {
        try {
            BaseUtil.log("开始处理文件上传", TagType.SHARE)
            
            // 读取文件名
            val fileName = inputStream.readUTF()
            BaseUtil.log("接收文件名: $fileName", TagType.SHARE)
            
            // 读取文件大小
            val fileSize = inputStream.readLong()
            val fileSizeInMB = String.format("%.2f", fileSize / 1024.0 / 1024.0)
            BaseUtil.log("接收文件大小: $fileSize 字节 ($fileSizeInMB MB)", TagType.SHARE)
            onLog("开始接收文件: $fileName ($fileSizeInMB MB)")
            
            // The data ends up in one ByteArray indexed by Int, so larger sizes cannot be held. A
            // size of 0 skips the loop and delivers an empty array.
            if (fileSize < 0 || fileSize > Int.MAX_VALUE) {
                BaseUtil.log("文件大小无效: $fileSize", TagType.SHARE)
                onLog("文件接收失败: 文件大小无效")
                sendResponse(outputStream, "ERROR", "文件大小无效")
                return
            }
            
            // 读取文件数据（按实际到达的数据逐块缓存）
            val buffer = ByteArray(8192)
            // Initial capacity is at most 8192 and grows as bytes arrive, so a large declared size
            // allocates nothing up front. Example: fileSize 100 gives capacity 100.
            val receivedData = ByteArrayOutputStream(minOf(fileSize, buffer.size.toLong()).toInt())
            var bytesRead = 0
            var totalBytesRead = 0
            var lastProgress = 0
            
            while (totalBytesRead < fileSize) {
                val remainingBytes = fileSize - totalBytesRead
                
                // Caps each read at the bytes still owed so that it never consumes the next
                // command. read may return fewer bytes than asked.
                bytesRead = inputStream.read(buffer, 0, minOf(remainingBytes, buffer.size.toLong()).toInt())
                // The peer closed early; the short total is then reported as incomplete below.
                if (bytesRead == -1) {
                    BaseUtil.log("读取文件数据时遇到EOF，已读取: $totalBytesRead/$fileSize", TagType.SHARE)
                    break
                }
                receivedData.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                
                // 每接收10%记录一次进度
                val progress = (totalBytesRead.toLong() * 100 / fileSize.toInt()).toInt()
                if (progress - lastProgress >= 10) {
                    BaseUtil.log("文件接收进度: $progress% ($totalBytesRead/$fileSize)", TagType.SHARE)
                    lastProgress = progress
                }
            }
            
            BaseUtil.log("文件数据读取完成，实际读取: $totalBytesRead 字节", TagType.SHARE)
            
            // toInt cannot overflow here because of the size bound checked above.
            if (totalBytesRead == fileSize.toInt()) {
                val sizeInMB = String.format("%.2f", totalBytesRead / 1024.0 / 1024.0)
                BaseUtil.log("=== 文件接收完成 ===", TagType.SHARE)
                BaseUtil.log("文件名: $fileName", TagType.SHARE)
                BaseUtil.log("文件大小: $totalBytesRead 字节 ($sizeInMB MB)", TagType.SHARE)
                BaseUtil.log("实际读取: $totalBytesRead 字节", TagType.SHARE)
                BaseUtil.log("大小匹配: ${totalBytesRead == fileSize.toInt()}", TagType.SHARE)
                onLog("文件接收成功: $fileName ($sizeInMB MB)")
                
                // 开始保存文件
                BaseUtil.log("开始调用文件保存回调...", TagType.SHARE)
                val fileData = receivedData.toByteArray()
                // The callback runs on this session's thread before the reply is sent, so the
                // client waits for it; if it throws, the catch below sends ERROR instead.
                onFileReceived(fileName, fileData)
                BaseUtil.log("文件保存回调调用完成", TagType.SHARE)
                
                // Counts successful uploads across all sessions; the counter is declared further
                // down.
                val fileNumber = totalFileReceived.incrementAndGet()
                
                // 发送成功响应
                sendResponse(outputStream, "SUCCESS", "文件上传成功")
                BaseUtil.log("已发送成功响应给客户端", TagType.SHARE)
                
                // 记录文件传输完成
                onLog("文件 $fileName 传输完成 (第 $fileNumber 个文件)")
            } else {
                BaseUtil.log("文件接收不完整: $totalBytesRead/$fileSize", TagType.SHARE)
                onLog("文件接收失败: 数据不完整")
                sendResponse(outputStream, "ERROR", "文件接收不完整")
            }
            
        } catch (e: Exception) {
            BaseUtil.log("文件上传处理异常: ${e.message}", TagType.SHARE)
            onLog("文件上传失败: ${e.message}")
            // Closing the socket's input stream closes the socket, so the session loop ends on its
            // isClosed check.
            try {
                sendResponse(outputStream, "ERROR", "文件上传失败")
            } catch (e2: Exception) {
                BaseUtil.log("发送错误响应失败: ${e2.message}", TagType.SHARE)
            }
            // 数据读到一半，流的位置已不可知：关闭连接，不把剩余的文件数据当作命令读取
            inputStream.close()
        }
    }
    
    /**
     * Shared by all session threads, so it must be atomic.
     */
    private val totalFileReceived = AtomicInteger(0)
    
    /**
     * A reply is two UTF strings, status then message. Send errors are only logged, so callers
     * cannot tell whether the reply went out.
     */
    private fun sendResponse(outputStream: DataOutputStream, status: String, message: String) {
        try {
            outputStream.writeUTF(status)
            outputStream.writeUTF(message)
            outputStream.flush()
            BaseUtil.log("发送响应: $status - $message", TagType.SHARE)
        } catch (e: Exception) {
            BaseUtil.log("发送响应失败: ${e.message}", TagType.SHARE)
        }
    }
    
    /**
     * Counts distinct IPs, not open sockets.
     */
    fun getConnectedCount(): Int = connectedClients.get()
    
    fun isServerRunning(): Boolean = isRunning
}

/*
 * Runs a receive screen that starts and stops a TcpFileServer on the port stored in mmkv and shows
 * its messages in a RecyclerView log. The server reports through two callbacks. Log lines go to
 * addLog, and each received file goes to saveReceivedFile, which picks a non-clashing name and
 * writes under Downloads/TormeniaFiles, or under the app's external files directory if that
 * throws. addLog appends to a shared list on a single background thread under logLock, then
 * refreshes the adapter, scroll position and status labels on the main thread. Leaving the view
 * stops the server and clears the log; the executor is shut down only in onDestroy.
 */
package com.tormenia.ui.activity.share

import android.os.Environment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.base.BaseFragment
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.FragmentReceiveBinding
import com.tormenia.utils.mmkv
import java.util.Calendar

class ReceiveFragment : BaseFragment<FragmentReceiveBinding>() {

    /**
     * Null until the first start and after each stop; after a failed start() it still holds the
     * unstarted instance.
     */
    private var fileServer: TcpFileServer? = null
    /**
     * Appended on the executor thread and copied on the main thread, both under logLock.
     */
    private val logList = mutableListOf<LogItem>()
    /**
     * Also acts as a view-ready flag: addLog, stopServer and updateServerStatus skip UI work while
     * it is null, as it is before setupRecyclerView runs.
     */
    private var logAdapter: LogAdapter? = null

    // 用于在后台线程处理日志的线程池
    private val logExecutor = java.util.concurrent.Executors.newSingleThreadExecutor()

    // 同步锁，确保日志操作的线程安全性
    private val logLock = Any()


    override fun initUI() {
        super.initUI()

        // The adapter must exist before this call, because updateServerStatus returns early while
        // logAdapter is null.
        setupRecyclerView()
        updateServerStatus()
    }

    override fun initListeners() {
        bin.startService.setOnClickListener {
            // A null server counts as not running, so the first click always starts one.
            if (fileServer?.isServerRunning() == true) {
                stopServer()
            } else {
                startServer()
            }
        }

    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        logAdapter = LogAdapter(logList)
        bin.rcv.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = logAdapter
        }
    }


    /**
     * 启动服务器
     */
    private fun startServer() {
        BaseUtil.log("开始启动TCP服务器", TagType.SHARE)
        addLog("正在启动TCP服务器...")

        try {
            // Falls back to 8080 when the stored value is not an integer, e.g. "abc".
            val port = mmkv.sharePort.toIntOrNull() ?: 8080
            // A fresh server is built on every start; its callbacks route messages into the
            // on-screen log and received bytes into saveReceivedFile.
            fileServer = TcpFileServer(
                port = port,
                onLog = { message ->
                    addLog(message)
                },
                onFileReceived = { fileName, fileData ->
                    saveReceivedFile(fileName, fileData)
                }
            )

            // Labels are refreshed only on success; on failure the unstarted server stays in
            // fileServer and the labels are left as they were.
            if (fileServer?.start() == true) {
                updateServerStatus()
                addLog("TCP服务器启动成功，端口: $port")
            } else {
                addLog("TCP服务器启动失败")
            }
        } catch (e: Exception) {
            // Exceptions from building or starting end up only in the log, and fileServer may
            // already hold the new instance.
            addLog("启动TCP服务器失败: ${e.message}")
        }
    }

    /**
     * 停止服务器
     */
    private fun stopServer() {
        BaseUtil.log("停止服务器", TagType.SHARE)

        // 检查UI组件是否可用
        if (logAdapter != null) {
            addLog("正在停止服务器...")
        }

        fileServer?.stop()
        // Cleared after stop, so later toggles and status reads treat the server as absent.
        fileServer = null

        // 再次检查UI组件是否可用
        if (logAdapter != null) {
            updateServerStatus()
            addLog("服务器已停止")
        }
    }

    /**
     * 更新服务器状态显示
     */
    private fun updateServerStatus() {
        // 检查UI组件是否可用
        if (logAdapter == null) {
            return
        }

        // With no server, both fall back to stopped and zero connections.
        val isRunning = fileServer?.isServerRunning() ?: false
        val connectedCount = fileServer?.getConnectedCount() ?: 0

        try {
            bin.status.text = if (isRunning) "运行中" else "未启动"
            bin.userCount.text = connectedCount.toString()
            bin.startService.text = if (isRunning) "停止服务器" else "启动服务器"
        } catch (e: Exception) {
            // Fragment已销毁，忽略UI更新
            BaseUtil.log("更新服务器状态失败: ${e.message}", TagType.SHARE)
        }
    }

    /**
     * 添加日志到界面（线程安全的异步版本）
     */
    private fun addLog(message: String) {
        // The message always reaches BaseUtil.log, even when the view is not set up and the
        // on-screen list is skipped.
        BaseUtil.log(message, TagType.SHARE)

        // 检查adapter是否可用
        if (logAdapter == null) {
            return
        }

        // 在后台线程中处理日志，确保线程安全
        logExecutor.submit {
            synchronized(logLock) {
                // requireActivity throws IllegalStateException once the fragment is detached; the
                // outer catch logs it so the executor task ends quietly.
                val logItem = LogItem(message)
                logList.add(logItem)

                // 确保UI操作在主线程中执行
                try {
                    // The list is appended under the lock, but the UI block runs later on the main
                    // thread, so it copies the list under the same lock. The copy is handed to the
                    // adapter so that it never shares the live list.
                    requireActivity().runOnUiThread {
                        // Runs whenever the posted block is dequeued, so an earlier post may
                        // already see later messages; scrolling to size - 1 targets the newest,
                        // e.g. index 4 of five items.
                        try {
                            // 创建新的列表快照
                            val newList = synchronized(logLock) { logList.toList() }

                            // 更新适配器数据
                            logAdapter?.updateItems(newList)

                            // 滚动到最新日志
                            bin.rcv.scrollToPosition(newList.size - 1)

                            // 更新服务器状态显示
                            updateServerStatus()
                        } catch (e: Exception) {
                            // 如果更新失败，记录错误但不崩溃
                            BaseUtil.log("RecyclerView更新失败: ${e.message}", TagType.SHARE)
                            // 尝试重新创建适配器
                            try {
                                // Rebuilds from a fresh copy of logList, so the new adapter starts
                                // with every message received so far.
                                logAdapter = LogAdapter(logList.toList())
                                bin.rcv.adapter = logAdapter
                            } catch (e2: Exception) {
                                BaseUtil.log("重新创建适配器失败: ${e2.message}", TagType.SHARE)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Activity已销毁，忽略UI更新
                    BaseUtil.log("Activity已销毁，无法更新UI: ${e.message}", TagType.SHARE)
                }
            }
        }
    }

    /**
     * 生成唯一的文件名
     * 如果文件已存在，添加日期后缀或随机数
     */
    private fun generateUniqueFileName(directory: java.io.File, originalFileName: String): String {
        // Splits at the last dot only when it is past the first character, so "notes.txt" gives
        // "notes" and ".txt", while ".hidden" keeps its whole name and has no extension.
        val fileNameWithoutExt =
            if (originalFileName.lastIndexOf('.') > 0) {
                originalFileName.substring(0, originalFileName.lastIndexOf('.'))
            } else {
                originalFileName
            }
        // A trailing dot yields no extension, so "data." has base "data" and a renamed form such
        // as "data-0305" drops the dot.
        val extension =
            if (originalFileName.lastIndexOf('.') > 0 && originalFileName.lastIndexOf('.') < originalFileName.length - 1) {
                originalFileName.substring(originalFileName.lastIndexOf('.'))
            } else {
                ""
            }

        // 首先尝试使用原文件名
        var candidateFile = java.io.File(directory, originalFileName)
        if (!candidateFile.exists()) {
            BaseUtil.log("文件不存在，使用原文件名: $originalFileName", TagType.SHARE)
            return originalFileName
        }

        // 生成月日字符串
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1; month three, day 5 gives "0305".
        val monthDay = String.format(
            "%02d%02d",
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // 首先尝试添加日期后缀
        var newFileName = "$fileNameWithoutExt-$monthDay$extension"
        candidateFile = java.io.File(directory, newFileName)

        if (!candidateFile.exists()) {
            BaseUtil.log("文件重命名为: $newFileName (添加日期后缀)", TagType.SHARE)
            return newFileName
        }

        // 如果日期后缀也存在，添加随机数
        val random = java.util.Random()
        // Value in 0..999, e.g. 417, giving "notes-0305-417.txt".
        val randomSuffix = random.nextInt(1000)
        newFileName = "$fileNameWithoutExt-$monthDay-$randomSuffix$extension"
        candidateFile = java.io.File(directory, newFileName)

        // 如果仍然存在，继续尝试其他随机数
        var attempts = 1
        // Tries randomSuffix+1 up to randomSuffix+99 in turn, so suffixes can pass 999 (950
        // reaches 1049); once attempts hits 100 the last candidate is returned whether or not it
        // exists.
        while (candidateFile.exists() && attempts < 100) {
            val newRandomSuffix = randomSuffix + attempts
            newFileName = "$fileNameWithoutExt-$monthDay-$newRandomSuffix$extension"
            candidateFile = java.io.File(directory, newFileName)
            attempts++
        }

        BaseUtil.log("文件重命名为: $newFileName (添加随机数)", TagType.SHARE)
        return newFileName
    }

    /**
     * 保存接收到的文件到公共目录 Downloads/TormeniaFiles
     */
    private fun saveReceivedFile(fileName: String, fileData: ByteArray) {
        // 去掉路径部分，防止写出目标目录
        val safeFileName = java.io.File(fileName).name
        // Only the last path segment is kept, e.g. "a/b/photo.jpg" becomes "photo.jpg"; the rename
        // checks below compare against the raw fileName, so such a stripped name is also reported
        // as renamed.
        try {
            BaseUtil.log("=== 开始保存文件 ===", TagType.SHARE)
            BaseUtil.log("文件名: $fileName", TagType.SHARE)
            BaseUtil.log("文件大小: ${fileData.size} 字节", TagType.SHARE)

            // 保存到公共目录 Downloads/TormeniaFiles
            val downloadDir = java.io.File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "TormeniaFiles"
            )
            BaseUtil.log("Downloads目录路径: ${downloadDir.absolutePath}", TagType.SHARE)
            BaseUtil.log("Downloads目录是否存在: ${downloadDir.exists()}", TagType.SHARE)

            if (!downloadDir.exists()) {
                BaseUtil.log("创建Downloads/TormeniaFiles目录", TagType.SHARE)
                // The mkdirs result is only logged; if the directory is still unusable, writeBytes
                // throws and control moves to the private-directory fallback.
                val created = downloadDir.mkdirs()
                BaseUtil.log("目录创建结果: $created", TagType.SHARE)
                BaseUtil.log("创建后目录是否存在: ${downloadDir.exists()}", TagType.SHARE)
            }

            // 生成唯一的文件名
            val uniqueFileName = generateUniqueFileName(downloadDir, safeFileName)
            BaseUtil.log("最终文件名: $uniqueFileName", TagType.SHARE)

            val file = java.io.File(downloadDir, uniqueFileName)
            BaseUtil.log("完整文件路径: ${file.absolutePath}", TagType.SHARE)
            BaseUtil.log("文件父目录: ${file.parent}", TagType.SHARE)
            BaseUtil.log("父目录是否存在: ${file.parentFile?.exists()}", TagType.SHARE)

            BaseUtil.log("开始写入文件数据...", TagType.SHARE)
            file.writeBytes(fileData)
            BaseUtil.log("文件写入完成", TagType.SHARE)

            // 验证文件
            val exists = file.exists()
            // A missing file counts as size 0, so the match line then logs false.
            val size = if (exists) file.length() else 0L
            BaseUtil.log("文件写入后验证:", TagType.SHARE)
            BaseUtil.log("文件是否存在: $exists", TagType.SHARE)
            BaseUtil.log("文件实际大小: $size 字节", TagType.SHARE)
            BaseUtil.log("原始数据大小: ${fileData.size} 字节", TagType.SHARE)
            BaseUtil.log("大小是否匹配: ${size == fileData.size.toLong()}", TagType.SHARE)

            // Bytes to MB with two decimals, e.g. 1572864 bytes gives "1.50".
            val fileSizeStr = String.format("%.2f", fileData.size / 1024.0 / 1024.0)
            val savedFileSizeStr = String.format("%.2f", size / 1024.0 / 1024.0)
            BaseUtil.log("文件保存成功: $uniqueFileName ($fileSizeStr MB)", TagType.SHARE)

            // 如果文件名发生了变化，记录日志
            if (uniqueFileName != fileName) {
                addLog("文件已重命名: $fileName -> $uniqueFileName")
            }

            addLog("文件保存成功: $uniqueFileName ($fileSizeStr MB)")
            addLog("文件完整路径: ${file.absolutePath}")
            // Shown as written size over received size.
            addLog("文件大小验证: ${savedFileSizeStr}/${fileSizeStr} MB")

        } catch (e: Exception) {
            BaseUtil.log("保存文件到公共目录失败: ${e.message}", TagType.SHARE)
            BaseUtil.log("异常堆栈: ${e.stackTraceToString()}", TagType.SHARE)
            // Any failure above, including the write, is logged and then retried once in a
            // "download" subfolder of the app's external files directory.
            addLog("保存文件失败: ${e.message}")

            // 尝试保存到应用私有目录作为备用方案
            try {
                BaseUtil.log("=== 尝试保存到应用私有目录 ===", TagType.SHARE)
                val fallbackDir = java.io.File(requireContext().getExternalFilesDir(null), "download")
                BaseUtil.log("私有目录路径: ${fallbackDir.absolutePath}", TagType.SHARE)
                BaseUtil.log("私有目录是否存在: ${fallbackDir.exists()}", TagType.SHARE)

                if (!fallbackDir.exists()) {
                    BaseUtil.log("创建私有目录", TagType.SHARE)
                    val created = fallbackDir.mkdirs()
                    BaseUtil.log("私有目录创建结果: $created", TagType.SHARE)
                }

                // Uniqueness is checked against the fallback directory, so this name can differ
                // from the one chosen for the public directory.
                val uniqueFileName = generateUniqueFileName(fallbackDir, safeFileName)
                BaseUtil.log("私有文件最终文件名: $uniqueFileName", TagType.SHARE)

                val fallbackFile = java.io.File(fallbackDir, uniqueFileName)
                BaseUtil.log("私有文件完整路径: ${fallbackFile.absolutePath}", TagType.SHARE)

                BaseUtil.log("开始写入私有文件...", TagType.SHARE)
                fallbackFile.writeBytes(fileData)
                BaseUtil.log("私有文件写入完成", TagType.SHARE)

                // 验证私有文件
                val fallbackExists = fallbackFile.exists()
                val fallbackFileSize = if (fallbackExists) fallbackFile.length() else 0L
                BaseUtil.log("私有文件验证:", TagType.SHARE)
                BaseUtil.log("私有文件是否存在: $fallbackExists", TagType.SHARE)
                BaseUtil.log("私有文件大小: $fallbackFileSize 字节", TagType.SHARE)

                val fileSizeStr = String.format("%.2f", fileData.size / 1024.0 / 1024.0)
                val fallbackFileSizeStr = String.format("%.2f", fallbackFileSize / 1024.0 / 1024.0)
                BaseUtil.log(
                    "文件保存到私有目录成功: $uniqueFileName ($fileSizeStr MB)",
                    TagType.SHARE
                )

                // 如果文件名发生了变化，记录日志
                if (uniqueFileName != fileName) {
                    addLog("文件已重命名: $fileName -> $uniqueFileName")
                }

                addLog("文件保存到私有目录: $uniqueFileName ($fileSizeStr MB)")
                addLog("私有目录完整路径: ${fallbackFile.absolutePath}")
                addLog("私有文件大小验证: ${fallbackFileSizeStr}/${fileSizeStr} MB")
            } catch (e2: Exception) {
                BaseUtil.log("私有目录保存也失败: ${e2.message}", TagType.SHARE)
                BaseUtil.log("私有目录异常堆栈: ${e2.stackTraceToString()}", TagType.SHARE)
                // When both writes fail, the bytes are dropped and only the error reaches the log.
                addLog("所有保存方式都失败: ${e2.message}")
            }
        }
    }

    override fun onResume() {
        // Re-reads state and connection count; otherwise labels refresh only on start, stop and
        // each log message.
        super.onResume()
        // 恢复时更新状态
        updateServerStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 停止服务器
        if (fileServer?.isServerRunning() == true) {
            addLog("界面销毁，停止服务器")
            stopServer()
        }

        // 清理日志数据（线程安全）
        synchronized(logLock) {
            logList.clear()
        }
    }

    override fun onDestroy() {
        // shutdown lets log tasks already queued finish; any later submit is rejected with
        // RejectedExecutionException.
        super.onDestroy()
        // 关闭线程池（视图可从返回栈重建，线程池随 Fragment 销毁才关闭）
        logExecutor.shutdown()
    }
}

package com.tormenia.ui.activity.share

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.base.BaseFragment
import com.tormenia.databinding.FragmentSentBinding
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Sends picked files to a receiver (ReceiveFragment on the other device) with TcpFileClient. The
 * receiver's address is typed by hand and kept in mmkv.shareIpAddress; the port is mmkv.sharePort.
 */
class SendFragment : BaseFragment<FragmentSentBinding>() {

    private var client: TcpFileClient? = null
    private val fileList = mutableListOf<FileItem>()
    private val logList = mutableListOf<LogItem>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val pickFiles =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            uris.forEach { addFile(it) }
        }

    override fun initUI() {
        bin.editText.setText(mmkv.shareIpAddress)
        bin.filesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        bin.filesRecyclerView.adapter = FileListAdapter(requireContext(), fileList) { i ->
            fileList.removeAt(i)
            showFiles()
        }
        bin.rcv.layoutManager = LinearLayoutManager(requireContext())
        bin.rcv.adapter = LogAdapter(logList)
        showFiles()
    }

    override fun initListeners() {
        bin.addImg.setOnClickListener { pickFiles.launch(arrayOf("*/*")) }
        bin.testConnect.setOnClickListener {
            val connection = newClient()
            // testConnection blocks on the socket, so it runs off the main thread.
            viewLifecycleOwner.lifecycleScope.launch {
                val ok = withContext(Dispatchers.IO) { connection.testConnection() }
                if (ok) ToastUtil.successToast("连接成功") else ToastUtil.errorToast("连接失败")
            }
        }
        bin.send.setOnClickListener {
            if (fileList.isEmpty()) {
                ToastUtil.warningToast("请先选择文件")
                return@setOnClickListener
            }
            // A client kept from a successful test reuses its open connection while the address
            // and port are still the ones it was made for.
            val connection = client?.takeIf { mmkv.shareIpAddress == address() && it.port == port() } ?: newClient()
            bin.send.isEnabled = false
            connection.sendFiles(fileList.toList()) { success, fail ->
                mainHandler.post {
                    if (view == null) return@post
                    bin.send.isEnabled = true
                    ToastUtil.infoToast("成功 $success 个，失败 $fail 个")
                }
            }
        }
        bin.cancel.setOnClickListener { client?.cancel() }
    }

    private fun address() = bin.editText.text.toString().trim()

    private fun port() = mmkv.sharePort.toIntOrNull() ?: 8080

    private fun newClient(): TcpFileClient {
        client?.close()
        mmkv.shareIpAddress = address()
        return TcpFileClient(requireContext().applicationContext, address(), port(),
            onLog = { message -> mainHandler.post { addLog(message) } },
            onProgress = { current, total ->
                mainHandler.post {
                    if (view == null) return@post
                    bin.progress.max = total
                    bin.progress.progress = current
                }
            }
        ).also { client = it }
    }

    private fun addFile(uri: Uri) {
        val name = DocumentFile.fromSingleUri(requireContext(), uri)?.name
            ?: uri.lastPathSegment ?: uri.toString()
        fileList.add(FileItem(File(name), name, false, uri))
        showFiles()
    }

    private fun showFiles() {
        bin.filesTitle.text = "待发送文件 (${fileList.size})"
        bin.filesRecyclerView.adapter?.notifyDataSetChanged()
    }

    private fun addLog(message: String) {
        if (view == null) return
        logList.add(LogItem(message))
        bin.rcv.adapter?.notifyItemInserted(logList.size - 1)
        bin.rcv.scrollToPosition(logList.size - 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        client?.close()
        client = null
    }
}

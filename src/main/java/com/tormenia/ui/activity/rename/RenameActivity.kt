/*
 * Lets the user pick a folder, choose a rename rule and apply it to every plain file in that
 * folder through the Storage Access Framework. The folder URI is read from mmkv.renameUrl.
 * onResume lists the folder's files. onRuleConfigSave stores the chosen RenameRuleConfig and fills
 * the list with previewed names, and the confirm button performs the renames and then lists the
 * folder again. Preview and rename compute names with the same per-mode rules and with counters
 * that restart on each call. Each folder pass runs on Dispatchers.IO inside lifecycleScope, with a
 * LoadingDialog shown until it ends.
 */
package com.tormenia.ui.activity.rename

import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ActivityRenameBinding
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.ui.activity.rename.rule.InsertRule
import com.tormenia.ui.activity.rename.rule.PrefixSequenceRuleFragment
import com.tormenia.ui.activity.rename.rule.RandomRuleFragment
import com.tormenia.ui.activity.rename.rule.RemoveRule
import com.tormenia.ui.activity.rename.rule.ReplaceRuleFragment
import com.tormenia.ui.activity.rename.rule.SequenceRuleFragment
import com.tormenia.ui.activity.rename.rule.TimestampRule
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.tormenia.view.LoadingDialog
import com.ralterix.echo.EchoDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RenameActivity : BaseActivity<ActivityRenameBinding>() {

    /**
     * Created in setupRecyclerView from initUI; any updateItems call that runs before that would
     * throw UninitializedPropertyAccessException, since the property is lateinit.
     */
    lateinit var filePreviewAdapter: FilePreviewAdapter
    /**
     * Stays null until a rule dialog reports a saved config through onRuleConfigSave; while it is
     * null, executeRename returns without any message.
     */
    private var currentConfig: RenameRuleConfig? = null
    /**
     * Replaced on every listing by loadFilesFromFolderInBackground, which runs on the IO
     * dispatcher, so it is written off the main thread.
     */
    private var currentFiles: List<DocumentFile> = emptyList()

    override fun initUI() {
        // 初始化RecyclerView
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        filePreviewAdapter = FilePreviewAdapter()
        bin.filesRecyclerView.apply {
            adapter = filePreviewAdapter
            layoutManager = LinearLayoutManager(this@RenameActivity)
        }
    }

    override fun initListeners() {
        // Opens the folder picker with INTENTION 7, the same extra that the first-run help dialog
        // in onResume sends.
        bin.add.setOnClickListener {
            val intent = Intent(this, FolderActivity::class.java)
            intent.putExtra("INTENTION", 7)
            startActivity(intent)
        }

        bin.confirmButton.setOnClickListener {
            executeRename()
        }

        // The position RuleFragment reports is used as an index into RenameMode.entries, so the
        // dialog's list must follow the enum's declaration order; otherwise the wrong rule dialog
        // opens, and a position past the end throws.
        bin.ruleText.setOnClickListener {
            RuleFragment { position, ruleName ->
                bin.ruleText.setText(ruleName)
                when (RenameMode.entries[position]) {
                    RenameMode.SEQUENCE -> SequenceRuleFragment(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "SequenceRuleFragment"
                    )

                    RenameMode.RANDOM -> RandomRuleFragment(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "RandomRuleFragment"
                    )

                    RenameMode.PREFIX_SEQUENCE -> PrefixSequenceRuleFragment(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "PrefixSequenceRuleFragment"
                    )

                    RenameMode.REPLACE -> ReplaceRuleFragment(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "ReplaceRuleFragment"
                    )

                    RenameMode.REMOVE -> RemoveRule(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "RemoveRuleFragment"
                    )

                    RenameMode.INSERT -> InsertRule(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "InsertRuleFragment"
                    )

                    RenameMode.TIMESTAMP -> TimestampRule(::onRuleConfigSave).show(
                        supportFragmentManager,
                        "TimestampRuleFragment"
                    )
                }
            }.show(supportFragmentManager, "RuleFragment")
        }

    }

    /**
     * Each rule dialog calls this through a function reference. The config is kept even when no
     * folder is set, but the preview is only rebuilt when a folder URI is stored.
     */
    fun onRuleConfigSave(config: RenameRuleConfig) {
        currentConfig = config
        ToastUtil.showToast("已保存配置：${config.mode.description}", ToastStatus.SUCCESS)
        if (mmkv.renameUrl.isNotEmpty()) {
            BaseUtil.log(mmkv.renameUrl, "renameUrl")
            generatePreview(config, mmkv.renameUrl)
        }
    }

    /**
     * The when takes only the first matching branch, so on the first launch the help dialog is
     * shown instead of loading a stored folder. Every later resume relists the folder, which
     * resets any shown preview to the placeholder text even though currentConfig is kept.
     */
    override fun onResume() {
        super.onResume()
        when {
            mmkv.renameInfo -> {
                EchoDialog.showConfirm(
                    this,
                    "使用说明",
                    "添加文件夹之后，选择规则即可批量对文件重命名。",
                    onConfirm = {
                        val intent = Intent(this, FolderActivity::class.java)
                        intent.putExtra("INTENTION", 7)
                        startActivity(intent)
                    }
                )
                // The flag is cleared as soon as the dialog is shown, not on confirm, so
                // dismissing the dialog also stops it from appearing again.
                mmkv.renameInfo = false
            }

            mmkv.renameUrl.isNotEmpty() -> {
                loadFilesFromFolder(mmkv.renameUrl)
            }

            else -> ToastUtil.warningToast("请点击右上角添加文件夹")
        }
    }

    /**
     * A null DocumentFile or a non-directory ends the method with an error toast before any dialog
     * is created, so no dismiss is needed on that path.
     */
    fun loadFilesFromFolder(folderUri: String) {
        val directoryFile = DocumentFile.fromTreeUri(this, Uri.parse(folderUri))
        if (directoryFile == null || !directoryFile.isDirectory) {
            ToastUtil.showToast("路径无效或无权限", ToastStatus.ERROR)
            return
        }

        // 显示进度对话框
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        // 在协程中加载文件
        lifecycleScope.launch {
            try {
                // The listing and the name lookups query the document provider, so they run on the
                // IO dispatcher, and only the adapter update returns to the main thread.
                val fileList = withContext(Dispatchers.IO) {
                    loadFilesFromFolderInBackground(directoryFile)
                }
                withContext(Dispatchers.Main) {
                    filePreviewAdapter.updateItems(fileList)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtil.showToast(e.message.toString(), ToastStatus.ERROR)
                }
            } finally {
                // Runs after success and after a caught exception alike, so the dialog opened
                // above is closed on both paths.
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Lists only the direct children that are files; subfolders and their contents are skipped. A
     * file with a null name still gets a row labelled with the fallback text. Every preview column
     * starts as the placeholder until a rule is chosen.
     */
    suspend fun loadFilesFromFolderInBackground(directoryFile: DocumentFile): List<FilePreviewItem> {
        // 获取所有文件（过滤掉目录）
        currentFiles = directoryFile.listFiles().filter { it.isFile }

        // 转换为显示列表项
        return currentFiles.map { file ->
            FilePreviewItem(
                originalName = file.name ?: "未知文件",
                previewName = "请选择重命名规则",
                fileUri = file.uri.toString()
            )
        }
    }

    /**
     * Follows the same flow as loadFilesFromFolder, but fills the rows with computed names instead
     * of placeholders.
     */
    private fun generatePreview(config: RenameRuleConfig, folderUri: String) {
        val directoryFile = DocumentFile.fromTreeUri(this, Uri.parse(folderUri))
        if (directoryFile == null || !directoryFile.isDirectory) {
            ToastUtil.showToast("路径无效或无权限", ToastStatus.ERROR)
            return
        }

        // 显示进度对话框
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        // 在协程中生成预览
        lifecycleScope.launch {
            try {
                val fileList = withContext(Dispatchers.IO) {
                    generatePreviewItems(config, directoryFile)
                }
                withContext(Dispatchers.Main) {
                    filePreviewAdapter.updateItems(fileList)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtil.showToast(e.message.toString(), ToastStatus.ERROR)
                }
            } finally {
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Counters are local, so every preview starts numbering again from the configured start. A
     * file with a null name is skipped without advancing a counter. Example: with sequenceStart 1,
     * pad length 3 and the files a.jpg and b.png, the preview shows 001.jpg and 002.png.
     */
    suspend fun generatePreviewItems(
        config: RenameRuleConfig,
        directoryFile: DocumentFile
    ): List<FilePreviewItem> {
        val files = directoryFile.listFiles().filter { it.isFile }
        val previewItems = mutableListOf<FilePreviewItem>()

        // 用于序列和前缀序列模式的计数器
        var sequenceCounter = config.sequenceStart
        var prefixSequenceCounter = config.prefixSequenceStart

        files.forEach { file ->
            val originalName = file.name ?: return@forEach
            // substringBeforeLast returns the whole name when there is no dot. "a.tar.gz" splits
            // into "a.tar" and ".gz", "README" into "README" and "", and ".bashrc" into "" and
            // ".bashrc".
            val originalNameWithoutExt = originalName.substringBeforeLast(".")
            // With keepExtension off, the extension is dropped from every mode's result, including
            // REPLACE, REMOVE and INSERT, because those modes only work on the base name.
            val extension = if (config.keepExtension) {
                originalName.substringAfterLast(".", "").let {
                    if (it.isNotEmpty()) ".$it" else ""
                }
            } else ""

            val newName = when (config.mode) {
                RenameMode.SEQUENCE -> {
                    val sequenceNumber =
                        sequenceCounter.toString().padStart(config.sequencePadLength, '0')
                    // Increments only when this branch runs, so the numbers stay consecutive
                    // across the named files.
                    sequenceCounter++
                    "$sequenceNumber$extension"
                }

                RenameMode.RANDOM -> {
                    // Each file draws its own string independently of the others.
                    val randomString = generateRandomString(
                        length = config.randomLength,
                        charset = config.randomCharset
                    )
                    "$randomString$extension"
                }

                RenameMode.PREFIX_SEQUENCE -> {
                    val sequenceNumber = prefixSequenceCounter.toString()
                        .padStart(config.prefixSequencePadLength, '0')
                    prefixSequenceCounter++
                    "${config.prefix}$sequenceNumber$extension"
                }

                RenameMode.REPLACE -> {
                    // In regex mode, replaceTo is a regex replacement, so $1 refers to a capture
                    // group. An invalid pattern throws, and the caller's catch shows the exception
                    // message as a toast.
                    val baseName = if (config.useRegex) {
                        Regex(config.replaceFrom).replace(originalNameWithoutExt, config.replaceTo)
                    } else {
                        // A literal, case-sensitive replacement of every occurrence. An empty
                        // replaceFrom makes Kotlin insert replaceTo between every character, so
                        // "ab" with "-" becomes "-a-b-".
                        originalNameWithoutExt.replace(config.replaceFrom, config.replaceTo)
                    }
                    "$baseName$extension"
                }

                RenameMode.REMOVE -> {
                    // Deletes every literal, case-sensitive occurrence; only the base name is
                    // touched, so a match inside the extension remains.
                    val newBase = originalNameWithoutExt.replace(config.removeTarget, "")
                    "$newBase$extension"
                }

                RenameMode.INSERT -> {
                    // Clamped to the base name's length. Example: insertPosition 2 with text "X"
                    // turns photo.jpg into phXoto.jpg, position 99 appends at the end of "photo",
                    // and a negative position inserts at the start.
                    val pos = config.insertPosition.coerceIn(0, originalNameWithoutExt.length)
                    val newBase = originalNameWithoutExt.substring(0, pos) +
                            config.insertText +
                            originalNameWithoutExt.substring(pos)
                    "$newBase$extension"
                }

                RenameMode.TIMESTAMP -> {
                    // The pattern string comes from the config, and an invalid pattern makes the
                    // constructor throw IllegalArgumentException, which the caller's catch
                    // reports. The date is read again for each file.
                    val dateFormat = SimpleDateFormat(config.timestampFormat, Locale.getDefault())
                    val timestamp = dateFormat.format(Date())
                    // 附加纳秒计时后缀，避免同一时间戳重名
                    val uniqueSuffix = System.nanoTime() % 1000000
                    "${timestamp}_$uniqueSuffix$extension"
                }
            }

            previewItems.add(
                FilePreviewItem(
                    originalName = originalName,
                    previewName = newName,
                    fileUri = file.uri.toString()
                )
            )
        }
        return previewItems
    }

    /**
     * Returns silently without a saved rule and stops with a toast when no folder is stored or the
     * URI no longer resolves to a directory. The renames then run off the main thread.
     */
    private fun executeRename() {
        val config = currentConfig ?: return
        val folderUri = mmkv.renameUrl
        if (folderUri.isEmpty()) {
            ToastUtil.showToast("请先选择文件夹", ToastStatus.ERROR)
            return
        }
        val directoryFile = DocumentFile.fromTreeUri(this, Uri.parse(folderUri))
        if (directoryFile == null || !directoryFile.isDirectory) {
            ToastUtil.showToast("路径无效或无权限", ToastStatus.ERROR)
            return
        }
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    performRenameOperation(config, directoryFile)
                }

                // The result toast reads as success only when no file failed. The reload that
                // follows opens its own LoadingDialog, while this method's dialog is closed in the
                // finally block.
                withContext(Dispatchers.Main) {
                    ToastUtil.showToast(
                        "✓ ${result.successCount}  ✗ ${result.failCount}",
                        if (result.failCount == 0) ToastStatus.SUCCESS else ToastStatus.ERROR
                    )
                    // 重新加载文件夹以显示新文件名
                    loadFilesFromFolder(folderUri)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtil.showToast(e.message.toString(), ToastStatus.ERROR)
                }
            } finally {
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Counts of renameTo calls that returned true and false; files with a null name appear in
     * neither count.
     */
    data class RenameResult(val successCount: Int, val failCount: Int)

    /**
     * Lists the folder again and recomputes every name rather than reusing the preview rows. Any
     * change to the naming rules here has to be mirrored in generatePreviewItems for the preview
     * to match what is applied.
     */
    suspend fun performRenameOperation(
        config: RenameRuleConfig,
        directoryFile: DocumentFile
    ): RenameResult {
        val files = directoryFile.listFiles().filter { it.isFile }
        var successCount = 0
        var failCount = 0

        var sequenceCounter = config.sequenceStart
        var prefixSequenceCounter = config.prefixSequenceStart

        files.forEach { file ->
            val originalName = file.name ?: return@forEach
            val originalNameWithoutExt = originalName.substringBeforeLast(".")

            val extension = if (config.keepExtension) {
                originalName.substringAfterLast(".", "").let {
                    if (it.isNotEmpty()) ".$it" else ""
                }
            } else ""

            val newName = when (config.mode) {
                RenameMode.SEQUENCE -> {
                    val sequenceNumber =
                        sequenceCounter.toString().padStart(config.sequencePadLength, '0')
                    sequenceCounter++
                    "$sequenceNumber$extension"
                }

                RenameMode.RANDOM -> {
                    val randomString = generateRandomString(
                        length = config.randomLength,
                        charset = config.randomCharset
                    )
                    "$randomString$extension"
                }

                RenameMode.PREFIX_SEQUENCE -> {
                    val sequenceNumber = prefixSequenceCounter.toString()
                        .padStart(config.prefixSequencePadLength, '0')
                    prefixSequenceCounter++
                    "${config.prefix}$sequenceNumber$extension"
                }

                RenameMode.REPLACE -> {
                    val baseName = if (config.useRegex) {
                        Regex(config.replaceFrom).replace(originalNameWithoutExt, config.replaceTo)
                    } else {
                        originalNameWithoutExt.replace(config.replaceFrom, config.replaceTo)
                    }
                    "$baseName$extension"
                }

                RenameMode.REMOVE -> {
                    val newBase = originalNameWithoutExt.replace(config.removeTarget, "")
                    "$newBase$extension"
                }

                RenameMode.INSERT -> {
                    val pos = config.insertPosition.coerceIn(0, originalNameWithoutExt.length)
                    val newBase = originalNameWithoutExt.substring(0, pos) +
                            config.insertText +
                            originalNameWithoutExt.substring(pos)
                    "$newBase$extension"
                }

                RenameMode.TIMESTAMP -> {
                    val dateFormat = SimpleDateFormat(config.timestampFormat, Locale.getDefault())
                    val timestamp = dateFormat.format(Date())
                    // 附加纳秒计时后缀，避免同一时间戳重名
                    val uniqueSuffix = System.nanoTime() % 1000000
                    "${timestamp}_$uniqueSuffix$extension"
                }
            }

            // 核心重命名逻辑 - 使用DocumentFile的renameTo方法
            val renamed = file.renameTo(newName)
            // A false result is counted and logged under TagType.RENAME, and the loop continues,
            // so one failure neither stops the remaining files nor undoes earlier renames.
            if (renamed) {
                successCount++
            } else {
                failCount++
                BaseUtil.log("重命名失败：$originalName → $newName", TagType.RENAME)
            }
        }

        return RenameResult(successCount, failCount)
    }

    /**
     * Picks each character with Random.Default from the chosen alphabet. Example: length 4 with
     * NUMBERS might give "0392". A length of zero or less gives an empty range and so an empty
     * string, which leaves the name as just the kept extension.
     */
    fun generateRandomString(
        length: Int,
        charset: RandomCharset
    ): String {
        val chars: String = when (charset) {
            RandomCharset.LETTERS -> "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            RandomCharset.NUMBERS -> "0123456789"
            RandomCharset.ALPHANUMERIC -> "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        }

        return (1..length)
            .map { chars.random(Random.Default) }
            .joinToString("")
    }
}

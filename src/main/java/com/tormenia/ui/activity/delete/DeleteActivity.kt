/*
 * Lists images from one chosen folder, or from the whole device, and deletes them one at a time on
 * tap or in batches of 3, 5, 10 or a typed count. onResume reads the stored folder id from mmkv
 * and reloads only when it differs from lastLoadedFolderId; loading scans on the IO dispatcher,
 * then refills imgList and builds a new adapter. Every deletion goes through FileDeleteManager
 * with a callback, and only a successful callback removes the path from imgList, the size cache
 * and the adapter and raises deletedCount. In folder mode the current position is saved to
 * folder.deleteIndex through the view model, and the four batch buttons slide open or shut by
 * distances derived from a stored scale percentage.
 */
package com.tormenia.ui.activity.delete

import android.content.Intent
import android.text.InputType.TYPE_CLASS_NUMBER
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.ActivityDeleteBinding
import com.tormenia.log.LogUtil
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.ui.activity.folder.FolderViewModel
import com.tormenia.utils.AllImagesScanner
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.getLayoutManager
import com.tormenia.utils.mmkv
import com.tormenia.view.DeleteShowItemDialog
import com.tormenia.view.LoadingDialog
import com.tormenia.view.SeekBarDialog
import com.ralterix.echo.EchoDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

@AndroidEntryPoint
class DeleteActivity : BaseActivity<ActivityDeleteBinding>() {

    /**
     * Position in imgList where a batch starts; set by a tap and restored from folder.deleteIndex
     * after a folder load.
     */
    private var index = 0

    /**
     * Paths currently shown; passed to DeleteAdapter, so every removal here is followed by the
     * matching notify calls.
     */
    private val imgList = mutableListOf<String>()

    private lateinit var adapter: DeleteAdapter
    /**
     * Assigned only when a folder with id > 0 is found, so every write to deleteIndex first checks
     * ::folder.isInitialized.
     */
    lateinit var folder: Folder

    private val viewModel: FolderViewModel by viewModels()

    /**
     * Count at load time; the on-screen number is totalImageCount minus deletedCount, e.g. 200
     * loaded and 3 deleted shows 197.
     */
    private var totalImageCount: Int = 0
    private var deletedCount: Int = 0

    /** 标记是否正在批量删除操作 */
    private var isBatchDeleting: Boolean = false

    /** 标记是否正在加载图片列表 */
    private var isLoadingImages: Boolean = false

    /** Loading弹窗 */
    private val loadingDialog by lazy { LoadingDialog(this) }

    /** 记录上次加载的mode（-1或folderId） */
    private var lastLoadedFolderId = -2 // 用-2表示未加载状态

    /** 文件大小缓存，避免重复查询 */
    private val fileSizeCache = mutableMapOf<String, Long>()

    override fun initUI() {
    }


    /**
     * Each batch button deletes that many paths starting at index; "more" toggles all four
     * buttons, and a second tap closes them again.
     */
    override fun initListeners() {
        bin.back.setOnClickListener { finish() }
        bin.moreMenu.setOnClickListener { showPopupMenu(it) }
        bin.number.setOnClickListener {
            bin.rcv.scrollToPosition(0)
        }

        bin.more.setOnClickListener {
            // Index 0 is the shortest distance, so ten sits nearest and jump farthest.
            val spacings = calculateDynamicSpacing()
            animateView(bin.ten, spacings[0])
            animateView(bin.five, spacings[1])
            animateView(bin.three, spacings[2])
            animateView(bin.jump, spacings[3])
        }

        bin.three.setOnClickListener { deleteMultipleFiles(3) }
        bin.five.setOnClickListener { deleteMultipleFiles(5) }
        bin.ten.setOnClickListener { deleteMultipleFiles(10) }
        bin.jump.setOnClickListener {
            // toIntOrNull yields null for empty or non-digit text, so nothing runs; zero or
            // negative counts are rejected in deleteMultipleFiles.
            EchoDialog.showInput(
                context = this,
                title = "自定义删除",
                inputHint = "输入删除数量",
                inputType = TYPE_CLASS_NUMBER,
                onPositive = { input  ->
                    input.toIntOrNull()?.let { deleteMultipleFiles(it) }
                }
            )
        }
    }

    /**
     * Runs on every return, including after FolderActivity stores a new folder, and reloads only
     * when the mode or folder changed.
     */
    override fun onResume() {
        super.onResume()
        val folderId = mmkv.deleteFolderId
        when {
            // mode为-1（全部图片）
            folderId == -1 -> {
                // All-images mode rescans only when switching into it, so later resumes keep the
                // current list.
                if (lastLoadedFolderId != -1) {
                    // Cleared before the async load so paths from the previous folder are not
                    // shown while scanning.
                    imgList.clear()
                    if (::adapter.isInitialized) adapter.notifyDataSetChanged()
                    lastLoadedFolderId = -1
                    loadAllImages()
                }
            }
            // mode为具体文件夹ID
            folderId > 0 -> {
                if (lastLoadedFolderId != folderId) {
                    imgList.clear()
                    if (::adapter.isInitialized) adapter.notifyDataSetChanged()
                    lastLoadedFolderId = folderId
                    loadImagesWithLazyLoading()
                } else if (imgList.isEmpty()) {
                    // 重新进入但列表为空（可能被清空了），重新加载
                    loadImagesWithLazyLoading()
                }
            }
            // mode为未选择状态
            else -> {
                // Any other id (0 or below -1) counts as nothing selected; resetting to -2 forces
                // a load once a folder is chosen.
                lastLoadedFolderId = -2
                if (imgList.isEmpty()) {
                    EchoDialog.showConfirm(
                        context = this,
                        message = "请先添加一个要删除的文件夹，然后点击即可快速删除对应照片。\n" +
                                "请注意：删除操作不可恢复，请谨慎操作。\n" +
                                "某些设备上删除之后可能会出现在回收站。",
                        title = "没有选择文件夹",
                        onConfirm = {
                            startActivity(Intent(this, FolderActivity::class.java).apply {
                                putExtra("INTENTION", 2)
                            })
                        }
                    )
                }
            }
        }
    }

    /**
     * isLoadingImages blocks a second scan while one is running; the loading dialog covers the
     * wait.
     */
    private fun loadAllImages() {
        // 防止重复加载
        if (isLoadingImages) return
        isLoadingImages = true

        // 显示Loading
        loadingDialog.show()

        lifecycleScope.launch {
            try {
                // 在后台线程执行扫描操作
                val startTime = System.currentTimeMillis()

                // The scan runs off the main thread; lifecycleScope cancels it if the activity is
                // destroyed.
                val imagePaths = withContext(Dispatchers.IO) {
                    AllImagesScanner.scanAllImages(this@DeleteActivity)
                }

                val endTime = System.currentTimeMillis()
                BaseUtil.log("扫描全部图片耗时: ${endTime - startTime}ms, 共${imagePaths.size}张图片", TagType.DELETE)

                if (imagePaths.isNotEmpty()) {
                    imgList.clear()
                    totalImageCount = imagePaths.size
                    deletedCount = 0
                    imgList.addAll(imagePaths)

                    // A new adapter is built on every successful load rather than reusing the old
                    // one.
                    setupRecyclerView()
                    updateNumber()

                    // 重置索引
                    index = 0
                } else {
                    // On an empty result the counter drops to 0 and imgList stays cleared from
                    // onResume.
                    totalImageCount = 0
                    deletedCount = 0
                    updateNumber()
                    ToastUtil.warningToast("未找到图片")
                }
            } catch (e: Exception) {
                BaseUtil.log("加载全部图片失败: ${e.message}", TagType.DELETE)
                ToastUtil.errorToast("扫描图片失败: ${e.message}")
            } finally {
                // 隐藏Loading
                loadingDialog.dismiss()
                // Reset on success and failure alike, but lastLoadedFolderId is already -1, so a
                // failed all-images scan is not repeated on the next resume.
                isLoadingImages = false
            }
        }
    }

    /**
     * 菜单弹出
     */
    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.delete_menu, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.url_chose -> {
                    startActivity(Intent(this, FolderActivity::class.java).apply {
                        putExtra("INTENTION", 2)
                    })
                    true
                }
                // Toggles the buttons at the stored scale first, so the slider can move them while
                // the dialog is open.
                R.id.list_distance -> {
                    val spacings = calculateDynamicSpacing()
                    animateView(bin.ten, spacings[0])
                    animateView(bin.five, spacings[1])
                    animateView(bin.three, spacings[2])
                    animateView(bin.jump, spacings[3])
                    SeekBarDialog(this).show { scale, isDismissed ->
                        val scaledSpacings = calculateDynamicSpacingWithScale(scale)
                        // When the dialog closes, the buttons are toggled again using the stored scale,
                        // not the chosen value. Otherwise visible buttons move live to the new scale.
                        if (isDismissed) {
                            // A second toggle returns each button to the open or closed state it
                            // had before this menu action.
                            animateView(bin.ten, spacings[0])
                            animateView(bin.five, spacings[1])
                            animateView(bin.three, spacings[2])
                            animateView(bin.jump, spacings[3])
                        } else {
                            updateViewSpacing(bin.ten, scaledSpacings[0])
                            updateViewSpacing(bin.five, scaledSpacings[1])
                            updateViewSpacing(bin.three, scaledSpacings[2])
                            updateViewSpacing(bin.jump, scaledSpacings[3])
                        }
                    }
                    true
                }
                R.id.list_type -> {
                    // The flag flips first, then a fresh layout manager from getLayoutManager is
                    // assigned.
                    mmkv.deleteListGrid = !mmkv.deleteListGrid
                    bin.rcv.layoutManager = getLayoutManager()
                    true
                }
                R.id.list_hide -> {
                    // Only stored here; it is read when a batch finishes to decide whether to
                    // close the buttons.
                    mmkv.deleteHideView = !mmkv.deleteHideView
                    true
                }
                R.id.show_content -> {
                    // After the dialog closes, every row is rebound so the changed item content
                    // shows.
                    DeleteShowItemDialog(this).show {
                        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
                    }
                    true
                }
                else -> false
            }
        }

        popupMenu.show()
    }

    /**
     * 从指定文件夹加载图片列表
     */
    private fun loadImagesWithLazyLoading() {
        // 防止重复加载
        if (isLoadingImages) return
        isLoadingImages = true

        // 显示Loading
        loadingDialog.show()

        lifecycleScope.launch {
            try {
                val start = System.currentTimeMillis()

                val imageList = withContext(Dispatchers.IO) {
                    val folderId = mmkv.deleteFolderId
                    if (folderId <= 0) return@withContext emptyList<String>()

                    val folderEntity = viewModel.getById(folderId) ?: return@withContext emptyList<String>()
                    // Assigned inside the IO block, so a non-empty result guarantees folder is set
                    // before deleteIndex is read below.
                    folder = folderEntity

                    // 从文件夹路径获取图片列表
                    BaseUtil.getImgListByUrl(this@DeleteActivity, folderEntity.path) ?: emptyList()
                }

                val elapsedTime = System.currentTimeMillis() - start
                BaseUtil.log("获取图片列表耗时: ${elapsedTime}ms, 共${imageList.size}张图片", TagType.DELETE)

                if (imageList.isNotEmpty()) {
                    imgList.clear()
                    totalImageCount = imageList.size
                    deletedCount = 0
                    imgList.addAll(imageList)

                    setupRecyclerView()
                    updateNumber()

                    // Saved position is clamped to the new list, e.g. deleteIndex 57 with 40
                    // images gives 39, and a negative value gives 0.
                    index = folder.deleteIndex.coerceIn(0, imageList.lastIndex)
                    if (index >= 0) {
                        bin.rcv.layoutManager?.scrollToPosition(index)
                    }
                } else {
                    totalImageCount = 0
                    deletedCount = 0
                    updateNumber()
                }
            } catch (e: Exception) {
                BaseUtil.log("加载图片失败: ${e.message}", TagType.DELETE)
                ToastUtil.errorToast("加载图片失败: ${e.message}")
            } finally {
                // 隐藏Loading
                loadingDialog.dismiss()
                isLoadingImages = false
            }
        }
    }

    /**
     * 配置适配器
     */
    private fun setupRecyclerView() {
        // The first callback receives a tapped position, saves it as deleteIndex and deletes that
        // file; the second reports each row's file size.
        adapter = DeleteAdapter(imgList, { position ->
            index = position
            if (mmkv.deleteFolderId > 0 && ::folder.isInitialized) {
                folder.deleteIndex = index
                viewModel.update(folder)
            }
            deleteFileAt(index)
        }, { imagePath, fileSize ->
            // 缓存文件大小，避免删除时重复查询
            fileSizeCache[imagePath] = fileSize
        })


        bin.rcv.apply {
            layoutManager = this@DeleteActivity.getLayoutManager()
            adapter = this@DeleteActivity.adapter
        }
    }
    /**
     * mmkv.deleteCount rises on every tap, even for an invalid position, and a log event is sent
     * when the count equals an entry of upCountList.
     */
    private fun deleteFileAt(pos: Int) {
        mmkv.deleteCount++
        if (BaseUtil.upCountList.contains(mmkv.deleteCount)) {
            LogUtil.upInfoLog(
                "CustomMoveCount",
                "自定义移动界面处理数量",
                mmkv.deleteCount.toString()
            )
        }
        // 确保索引有效
        if (pos < 0 || pos >= imgList.size) return

        // 第一次删除时重置统计（如果不是批量删除）
        if (deletedCount == 0 && !isBatchDeleting) {
            // Statistics reset only before the first deletion of a load, and never while a batch
            // is running.
            FileDeleteManager.resetStatistics()
        }

        val imagePath = imgList[pos]
        // Null when the adapter never reported a size for this path; it is passed on as is.
        val fileSize = fileSizeCache[imagePath]

        FileDeleteManager.deleteFile(this, imagePath, { isDeleted ->
            if (isDeleted) {
                // Uses the position captured when the call started; the range rebind then
                // refreshes the shifted rows, e.g. 10 items with pos 3 leaves 9 and rebinds 6 rows
                // from 3.
                imgList.removeAt(pos)
                fileSizeCache.remove(imagePath)
                adapter.notifyItemRemoved(pos)
                adapter.notifyItemRangeChanged(pos, imgList.size - pos)

                deletedCount++
                updateNumber()

                // 更新存储的删除位置
                if (mmkv.deleteFolderId > 0 && ::folder.isInitialized) {
                    // The saved index is the tapped position, which now holds the item that moved
                    // up into it.
                    folder.deleteIndex = index
                    viewModel.update(folder)
                }
            }
        }, fileSize)
    }

    /**
     * 批量删除文件
     */
    private fun deleteMultipleFiles(count: Int) {
        // Collects up to count paths from index onward, e.g. index 8, count 5 and 10 images takes
        // only positions 8 and 9.
        if (imgList.isEmpty() || count <= 0) return

        // 重置删除统计
        FileDeleteManager.resetStatistics()

        val filesToDelete = mutableListOf<String>()

        // 收集要删除的文件路径
        var i = index
        while (i - index < count && i < imgList.size) {
            filesToDelete.add(imgList[i])
            i++
        }

        // Stops deleteFileAt from resetting statistics while the batch runs; cleared when the
        // chain ends.
        isBatchDeleting = true
        deleteFilesSequentially(filesToDelete, 0)
    }

    /**
     * 顺序删除文件
     */
    private fun deleteFilesSequentially(filesToDelete: List<String>, currentIndex: Int) {
        if (currentIndex >= filesToDelete.size) {
            // 所有文件删除完成
            if (mmkv.deleteFolderId > 0 && ::folder.isInitialized) {
                // Once every path is handled, the clamped index is saved as the folder's resume
                // position.
                folder.deleteIndex = index
                viewModel.update(folder)
            }

            isBatchDeleting = false

            // 隐藏按钮
            if (mmkv.deleteHideView) {
                // animateView toggles, so this closes the buttons only if they are open.
                hideFunctionMenu()
            }
            return
        }

        val imagePath = filesToDelete[currentIndex]
        // Looked up by path because earlier removals in the batch have shifted positions.
        val fileIndex = imgList.indexOfFirst { it == imagePath }

        // 文件不存在，跳过
        if (fileIndex == -1) {
            // Paths already gone from imgList are skipped without calling FileDeleteManager.
            deleteFilesSequentially(filesToDelete, currentIndex + 1)
            return
        }

        val fileSize = fileSizeCache[imagePath]

        // Success or failure, the callback moves on to the next path, so one failure does not stop
        // the batch.
        FileDeleteManager.deleteFile(this, imagePath, { isDeleted ->
            if (isDeleted) {
                imgList.removeAt(fileIndex)
                fileSizeCache.remove(imagePath)
                deletedCount++

                adapter.notifyItemRemoved(fileIndex)
                adapter.notifyItemRangeChanged(fileIndex, imgList.size - fileIndex)
                updateNumber()

                // 更新当前索引
                if (index >= imgList.size) {
                    // Keeps index inside the shrunken list; an emptied list gives -1, which the
                    // next check raises to 0.
                    index = imgList.size - 1
                }
                if (index < 0) {
                    index = 0
                }
            } else {
                // 文件删除失败，记录日志
                BaseUtil.log("文件删除失败: $imagePath", TagType.DELETE)
            }

            // 继续删除下一个（无论成功失败）
            deleteFilesSequentially(filesToDelete, currentIndex + 1)
        }, fileSize)
    }

    private fun updateNumber() {
        // The number is a difference of counters, not imgList.size, so skipped paths do not change
        // it.
        val remaining = totalImageCount - deletedCount
        bin.number.text = remaining.toString()
    }

    /**
     * 隐藏功能菜单（批量删除完成后）
     */
    private fun hideFunctionMenu() {
        val spacings = calculateDynamicSpacing()
        animateView(bin.ten, spacings[0])
        animateView(bin.five, spacings[1])
        animateView(bin.three, spacings[2])
        animateView(bin.jump, spacings[3])
    }

    /**
     * 计算动态间距
     */
    private fun calculateDynamicSpacing(): IntArray {
        return calculateDynamicSpacingWithScale(mmkv.deleteScale)
    }

    /**
     * 根据比例计算动态间距
     */
    private fun calculateDynamicSpacingWithScale(scale: Int): IntArray {
        // scaleFactor is 3 × scale / 100 and each button gets 120 × scaleFactor × its rank, e.g.
        // scale 50 gives 180, 360, 540 and 720; scale 0 gives all zeros.
        val percentage = scale.toFloat()
        val baseSpacing = 120
        val scaleFactor = 3 * (percentage / 100f)

        return intArrayOf(
            (baseSpacing * scaleFactor).toInt(),
            (baseSpacing * scaleFactor * 2).toInt(),
            (baseSpacing * scaleFactor * 3).toInt(),
            (baseSpacing * scaleFactor * 4).toInt()
        )
    }

    /**
     * 动画显示/隐藏视图
     */
    fun animateView(view: View, distance: Int) {
        // The view tag holds the open state; an untagged view counts as closed. Opening fades in
        // from 0 up to -distance, closing slides back to 0 and fades out.
        val isVisible = view.tag as? Boolean ?: false
        // Negative distances are clamped to 0, so a button never moves downward.
        val finalDistance = max(distance, 0)

        if (!isVisible) {
            view.visibility = View.VISIBLE
            view.alpha = 0f
            view.translationY = 0f
        }

        val translationY = if (isVisible) 0f else -finalDistance.toFloat()
        val alpha = if (!isVisible) 1f else 0f

        view.animate()
            .translationY(translationY)
            .alpha(alpha)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // A closing view becomes GONE only when its animation ends, so it stays VISIBLE
                // until then.
                if (isVisible) view.visibility = View.GONE
            }
            .start()

        // Flipped at once, not at animation end, so a tap during an animation reverses it.
        view.tag = !isVisible
    }

    /**
     * 更新视图间距
     */
    private fun updateViewSpacing(view: View, distance: Int) {
        // Moves only visible buttons and leaves the tag untouched, so the open or closed state is
        // unchanged.
        val finalDistance = max(distance, 0)
        if (view.visibility == View.VISIBLE) {
            view.animate()
                .translationY(-finalDistance.toFloat())
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }
}

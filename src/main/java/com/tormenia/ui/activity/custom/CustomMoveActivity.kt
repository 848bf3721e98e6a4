/*
 * Shows the images of one source folder in a pager and files the shown image by tapping a folder
 * button, which either deletes it or moves it to a target folder. checkAndLoadImages, run from
 * initUI and onResume, decides whether to rescan. loadImagesFromFolder scans the source, restores
 * the position by saved path and then calls filterTargetFolderImages, which drops images whose
 * identifier also occurs in a target folder. imageList, currentPosition and the adapter are shared
 * by these paths, the delete path and the pager callback. After each change they keep
 * currentPosition, customMoveIndex and customMoveCurrentImagePath in step. Folder buttons and the
 * zoom button can be dragged, and their positions are stored in mmkv.
 */
package com.tormenia.ui.activity.custom

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.ActivityCustomMoveBinding
import com.tormenia.log.LogUtil
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.ui.activity.large.LargeImageAdapter
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.FolderPosition
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.tormenia.view.LoadingDialog
import com.ralterix.echo.EchoDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.abs

class CustomMoveActivity : BaseActivity<ActivityCustomMoveBinding>() {
    /**
     * The same list object is handed to LargeImageAdapter, so every change here must be followed
     * by a notify call or by detaching the adapter.
     */
    internal val imageList: MutableList<String> = mutableListOf()
    /**
     * Index of the shown page. It is set by onPageSelected and by the load, filter and delete
     * paths, and can fall out of range after the list shrinks, so readers check or coerce it.
     */
    var currentPosition = 0
    /**
     * Created on the first completed load of a non-empty path; the other paths test
     * ::adapter.isInitialized before touching it.
     */
    internal lateinit var adapter: LargeImageAdapter
    /**
     * Source path whose images are in imageList. It is compared with customMoveFromUrl to decide
     * on a rescan and is reset only by clearAllFolders.
     */
    internal var currentLoadedPath = ""
    /**
     * Cleared on every reload; filterTargetFolderImages only logs its size.
     */
    internal val processedTargetFolders = mutableSetOf<String>()
    /**
     * Hash of the sorted target folder paths last filtered against, with 0 meaning none. Because
     * the paths are sorted, [b, a] and [a, b] give the same hash.
     */
    internal var lastProcessedTargetFoldersHash: Int = 0

    override fun initUI() {
        // The page callback is registered before checkAndLoadImages can attach an adapter, so the
        // first selected page already updates the saved index and path.
        initViewPager()
        bin.more.setOnClickListener { startActivity(Intent(this, CustomMoveSettingActivity::class.java)) }
        checkAndLoadImages()
    }
    /**
     * Picks one of four cases: a new source path resets state and loads; the same path with an
     * empty list resets and loads; the same path with a changed target set reloads, which also
     * refilters; otherwise it only clamps the position. An empty source path returns before the
     * buttons are rebuilt.
     */
    private fun checkAndLoadImages() {
        if (mmkv.customMoveFromUrl.isEmpty()) return

        // Buttons are rebuilt on every call, since the target folders can be edited in the
        // settings screen between resumes.
        refreshFolderList()

        val targetPath = mmkv.customMoveFromUrl
        if (currentLoadedPath != targetPath) {
            currentPosition = 0
            mmkv.customMoveIndex = 0
            // Clearing the saved path makes loadImagesFromFolder start at index 0 rather than look
            // up a path from the previous folder.
            mmkv.customMoveCurrentImagePath = ""
            processedTargetFolders.clear()
            lastProcessedTargetFoldersHash = 0
            loadImagesFromFolder(targetPath)
        } else {
            // The same path with an empty list covers a load that found nothing, the last image
            // deleted, or every image filtered out; each of these leads to a fresh scan.
            if (imageList.isEmpty() && mmkv.customMoveFromUrl.isNotEmpty()) {
                currentPosition = 0
                mmkv.customMoveIndex = 0
                mmkv.customMoveCurrentImagePath = ""
                processedTargetFolders.clear()
                lastProcessedTargetFoldersHash = 0
                loadImagesFromFolder(targetPath)
            } else if (imageList.isNotEmpty()) {
                // Same exclusion as in filterTargetFolderImages, so this hash is comparable with
                // the one stored there.
                val currentTargetFolders = mmkv.moveUrls.filterNot { it.id == -1 && it.path == "ALL_IMAGES" }
                val currentTargetFoldersHash = currentTargetFolders.map { it.path }.sorted().hashCode()

                if (currentTargetFoldersHash != lastProcessedTargetFoldersHash) {
                    BaseUtil.log("目标文件夹列表发生变化，重新加载图片列表", TagType.CUSTOM_MOVE)

                    processedTargetFolders.clear()
                    lastProcessedTargetFoldersHash = currentTargetFoldersHash

                    currentPosition = 0
                    mmkv.customMoveIndex = 0
                    mmkv.customMoveCurrentImagePath = ""
                    // A full reload rather than a refilter alone brings back images that a removed
                    // target folder had excluded.
                    loadImagesFromFolder(targetPath)
                } else {
                    // Only a position past the end is fixed here, e.g. index 6 in a five-image
                    // list goes back to 0 and the pager jumps to the first page.
                    if (currentPosition >= imageList.size) {
                        currentPosition = 0
                        mmkv.customMoveIndex = 0
                        if (imageList.isNotEmpty()) {
                            mmkv.customMoveCurrentImagePath = imageList[0]
                            jumpToPhoto(bin.viewPager, 0)
                        } else {
                            mmkv.customMoveCurrentImagePath = ""
                        }
                    }
                    BaseUtil.log("路径和目标文件夹列表都没有变化，跳过加载和过滤", TagType.CUSTOM_MOVE)
                }
            }
        }
    }

    /**
     * Builds the delete button followed by one button per target folder. As a side effect it
     * writes moveUrls back without the source folder and without the ALL_IMAGES entry.
     */
    private fun refreshFolderList() {
        val container = bin.folderContainer
        container.removeAllViews()

        val validFolders = mmkv.moveUrls
            .filter { it.path != mmkv.customMoveFromUrl }
            .filterNot { it.id == -1 && it.path == "ALL_IMAGES" }
            .toMutableList()

        // The list is only written back when an entry was dropped, so an unchanged list is not
        // rewritten.
        if (validFolders.size != mmkv.moveUrls.size) {
            mmkv.moveUrls = validFolders
        }

        // The click handler treats id 999 as delete, and this button's dragged position is stored
        // under the key "999".
        addFolderButton(container, Folder(999, "删除", "", 0, mmkv.wallUrl))
        validFolders.forEach { folder ->
            addFolderButton(container, folder)
        }
    }

    /**
     * Inflates one button, places it once layout has run, sends taps to delete or move, and adds a
     * drag gesture that stores the drop point under the folder id.
     */
    private fun addFolderButton(container: ViewGroup, folder: Folder) {
        val view = layoutInflater.inflate(R.layout.custom_move_item, container, false)
        view.findViewById<TextView>(R.id.title).text = folder.name

        // This button's own index, read before it is added and before any posted block runs.
        val buttonIndex = container.childCount
        // Posting defers placement until after layout, when measured sizes are usually known;
        // otherwise 200×100 is assumed.
        container.post {
            val savedPosition = mmkv.moveFolderPositions[folder.id.toString()]
            if (savedPosition != null) {
                view.x = savedPosition.x
                view.y = savedPosition.y
            } else {
                // Lay out buttons without a saved position in a three-column grid
                val columnCount = 3
                // Example: buttonIndex 4 gives row 1 and col 1, so with 200×100 items and a 20 px
                // gap the button lands at x 220, y 120.
                val row = buttonIndex / columnCount
                val col = buttonIndex % columnCount
                val itemW = view.measuredWidth.takeIf { it > 0 } ?: 200
                val itemH = view.measuredHeight.takeIf { it > 0 } ?: 100
                view.x = (col * (itemW + 20)).toFloat()
                view.y = (row * (itemH + 20)).toFloat()
            }
        }

        view.setOnClickListener {
            // Every tap counts, delete included; the count is reported only when it equals a value
            // in upCountList.
            mmkv.customCount++
            if (BaseUtil.upCountList.contains(mmkv.customCount)) {
                LogUtil.upInfoLog("CustomMoveCount","自定义移动界面处理数量",mmkv.customCount.toString())
            }
            if (folder.id == 999) {
                deleteCurrentImage()
            } else {
                if (imageList.isEmpty()) {
                    ToastUtil.showToast("没有可移动的图片", ToastStatus.WARNING)
                    return@setOnClickListener
                }
                val listSize = imageList.size
                // An out-of-range position is replaced by the saved index clamped into the list,
                // e.g. saved 7 with 5 images gives 4. Since the list is non-empty at this point,
                // the clamped index passes the next check.
                if (currentPosition < 0 || currentPosition >= listSize) {
                    currentPosition = mmkv.customMoveIndex.coerceIn(0, imageList.size - 1)
                }
                if (currentPosition >= 0 && currentPosition < listSize) {
                    lifecycleScope.launch {
                        // moveToFolder is a suspend call, so it runs in a coroutine tied to the
                        // activity's lifecycle.
                        moveToFolder(this@CustomMoveActivity, folder)
                    }
                } else {
                    ToastUtil.showToast("图片索引无效，请重新选择", ToastStatus.WARNING)
                }
            }
        }

        // Drag state is captured by this button's own touch listener, so each button tracks its
        // gesture separately.
        var downRawX = 0f
        var downRawY = 0f
        var startX = 0f
        var startY = 0f
        var isDragging = false

        // Returning false on DOWN and on moves below the threshold leaves the view's own touch
        // handling running, so a tap still fires the click listener. Returning true once dragging
        // has started consumes the gesture, including the UP, so a drag does not also click.
        view.setOnTouchListener { v, event ->
            val parent = v.parent as? ViewGroup ?: return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startX = v.x
                    startY = v.y
                    isDragging = false
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    val diffX = event.rawX - downRawX
                    val diffY = event.rawY - downRawY
                    // Movement of up to 10 px on both axes still counts as a tap.
                    if (!isDragging && (abs(diffX) > 10 || abs(diffY) > 10)) {
                        isDragging = true
                    }
                    if (isDragging) {
                        // Clamped so the button stays inside the container, e.g. a 200 px button
                        // in a 1080 px parent keeps x in 0..880.
                        v.x = (startX + diffX).coerceIn(0f, (parent.width - v.width).toFloat())
                        v.y = (startY + diffY).coerceIn(0f, (parent.height - v.height).toFloat())
                        true
                    } else {
                        false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        // The map is read, changed and assigned back so the setter stores the
                        // change.
                        val positions = mmkv.moveFolderPositions
                        positions[folder.id.toString()] = FolderPosition(v.x, v.y)
                        mmkv.moveFolderPositions = positions
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        container.addView(view)
    }

    /**
     * Resets the source, the targets, the list, every position field and the pager. The rebuilt
     * strip then holds only the delete button.
     */
    private fun clearAllFolders() {
        mmkv.customMoveFromUrl = ""
        mmkv.moveUrls = mutableListOf()
        imageList.clear()
        mmkv.customMoveIndex = 0
        mmkv.customMoveCurrentImagePath = ""
        currentPosition = 0
        currentLoadedPath = ""
        processedTargetFolders.clear()
        bin.viewPager.adapter = null
        refreshFolderList()
        ToastUtil.successToast("已清空所有文件夹")
    }

    private fun deleteCurrentImage() {
        // The visible page is used rather than the stored index, so the deleted image is the one
        // on screen.
        currentPosition = bin.viewPager.currentItem
        val listSize = imageList.size
        if (currentPosition < 0 || currentPosition >= listSize) {
            return
        }

        val currentImage = imageList[currentPosition]

        // The list is only changed inside the callback and only on success, so a failed delete
        // leaves the list and pager as they were.
        FileDeleteManager.deleteFile(this, currentImage, { success ->
            if (success) {
                imageList.removeAt(currentPosition)
                // The entry is removed before notifyItemRemoved so the adapter's count already
                // matches the list when it is told.
                adapter.notifyItemRemoved(currentPosition)

                if (imageList.isNotEmpty()) {
                    var newPosition = if (imageList.isNotEmpty()) {
                        // Keeping the same index shows the next image: deleting index 2 of 5 shows
                        // the old index 3 at 2, and deleting the last index 4 gives 3.
                        currentPosition.coerceIn(0, imageList.size - 1)
                    } else {
                        0
                    }
                    jumpToPhoto(bin.viewPager, newPosition)
                    mmkv.customMoveIndex = newPosition
                    if (newPosition in imageList.indices) {
                        mmkv.customMoveCurrentImagePath = imageList[newPosition]
                    }
                    // Posted so the page's image view exists when updateZoom looks it up.
                    bin.viewPager.post { updateZoom(newPosition) }
                } else {
                    mmkv.customMoveCurrentImagePath = ""
                    mmkv.customMoveIndex = 0
                    currentPosition = 0
                    // With the adapter detached, the next checkAndLoadImages sees an empty list on
                    // the same path and rescans.
                    bin.viewPager.adapter = null
                }
            }
        })
    }

    /**
     * Indexes outside the adapter's count are ignored, which includes every index while no adapter
     * is set (count 0).
     */
    fun jumpToPhoto(viewPager: ViewPager2, index: Int) {
        if (index < 0 || index >= (viewPager.adapter?.itemCount ?: 0)) {
            return
        }
        viewPager.setCurrentItem(index, true)
    }

    private fun initViewPager() {
        // Keeps currentPosition, customMoveIndex and customMoveCurrentImagePath in step with the
        // page the user sees.
        bin.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mmkv.customMoveIndex = position
                currentPosition = position
                if (position in imageList.indices) {
                    mmkv.customMoveCurrentImagePath = imageList[position]
                }
                // Posted because the new page's view may not be bound yet when onPageSelected
                // fires.
                bin.viewPager.post { updateZoom(position) }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // A second bind once scrolling settles covers swipes where the posted bind found
                // no view.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    updateZoom(bin.viewPager.currentItem)
                }
            }
        })
    }

    override fun initListeners() {
        bin.add.setOnClickListener {
            val intent = Intent(this, FolderActivity::class.java).apply {
                putExtra("INTENTION", 9)
            }
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // On the first show the help dialog is displayed, the flag is cleared and this resume
        // skips loading; a later resume loads. The dialog's confirm action opens the settings
        // screen.
        if (mmkv.moveInfo) {
            EchoDialog.showConfirm(this,
                "使用说明",
                "点击右上角设置按钮可以管理文件夹\n对第一个文件夹的文件进行操作\n可以点击删除\n点击其他添加的文件夹\n就是把当前文件移动到对应文件夹\n\n长按文件夹按钮可以拖动到任意位置\n长按放大按钮可以拖动到任意位置",
                null,
                null,
                {
                    startActivity(Intent(this, CustomMoveSettingActivity::class.java))
                }
            )
            mmkv.moveInfo = false
        } else {
            // Applied before loading, so the zoom button is placed even if the folder yields no
            // images.
            applyZoomButtonPosition()
            checkAndLoadImages()
        }
    }

    override fun expandBar(): Boolean {
        return true
    }

    /**
     * Negative saved coordinates mean no position yet: the button goes 40 px from the left and
     * bottom edges and that spot is saved. Saved positions are clamped to the current parent size.
     */
    private fun applyZoomButtonPosition() {
        if (!mmkv.moveShowZoomButton) {
            bin.zoom.visibility = View.GONE
        } else {
            bin.zoom.visibility = View.VISIBLE
            bin.zoom.post {
                val parent = bin.zoom.parent as? ViewGroup ?: return@post

                val parentW = parent.width
                val parentH = parent.height
                val btnW = bin.zoom.width
                val btnH = bin.zoom.height

                if (mmkv.moveZoomButtonX < 0 || mmkv.moveZoomButtonY < 0) {
                    bin.zoom.x = 40f
                    bin.zoom.y = (parentH - btnH - 40f)
                    mmkv.moveZoomButtonX = bin.zoom.x
                    mmkv.moveZoomButtonY = bin.zoom.y
                } else {
                    bin.zoom.x = mmkv.moveZoomButtonX.coerceIn(0f, (parentW - btnW).toFloat())
                    bin.zoom.y = mmkv.moveZoomButtonY.coerceIn(0f, (parentH - btnH).toFloat())
                }
            }
        }
    }

    /**
     * Binds the zoom button to the image view of the given page. A tap toggles FIT_CENTER and
     * CENTER_CROP, and a 500 ms hold switches to dragging and saves the drop point. Each call
     * installs a new listener and handler in place of the old one, so a tap acts on the page
     * passed here.
     */
    fun updateZoom(position: Int) {
        if (!mmkv.moveShowZoomButton) {
            bin.zoom.visibility = View.GONE
        } else {
            bin.zoom.visibility = View.VISIBLE
            if (!::adapter.isInitialized) return
            // If the page view cannot be found yet, the method returns and the button keeps its
            // previous listener.
            val photoView = adapter.getImageViewAt(position, bin.viewPager) ?: return

            var longPressTriggered = false
            var isDragging = false
            val longPressHandler = Handler(Looper.getMainLooper())
            // A long press switches the zoom button into drag mode
            val longPressRunnable = Runnable {
                longPressTriggered = true
                isDragging = true
                bin.zoom.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }

            var startX = 0f
            var startY = 0f
            var initialX = 0f
            var initialY = 0f

            bin.zoom.setOnTouchListener { v, event ->
                val parent = v.parent as? ViewGroup ?: return@setOnTouchListener false

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.rawX
                        startY = event.rawY
                        initialX = v.x
                        initialY = v.y
                        isDragging = false
                        longPressTriggered = false
                        // Returning true on DOWN is needed for this view to receive the MOVE and
                        // UP events that follow.
                        longPressHandler.postDelayed(longPressRunnable, 500)
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (isDragging) {
                            val deltaX = event.rawX - startX
                            val deltaY = event.rawY - startY
                            v.x = (initialX + deltaX).coerceIn(0f, (parent.width - v.width).toFloat())
                            v.y = (initialY + deltaY).coerceIn(0f, (parent.height - v.height).toFloat())
                            true
                        } else {
                            val deltaX = abs(event.rawX - startX)
                            val deltaY = abs(event.rawY - startY)
                            // Moving more than 20 px before the hold fires cancels the long press,
                            // so releasing still counts as a tap and toggles the scale.
                            if (deltaX > 20 || deltaY > 20) {
                                longPressHandler.removeCallbacks(longPressRunnable)
                            }
                            true
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The pending long press is removed first, so a release before 500 ms
                        // never enters drag mode.
                        longPressHandler.removeCallbacks(longPressRunnable)
                        if (isDragging) {
                            mmkv.moveZoomButtonX = v.x
                            mmkv.moveZoomButtonY = v.y
                            isDragging = false
                            true
                        } else if (!longPressTriggered) {
                            // Any scale type other than FIT_CENTER, including the initial one,
                            // becomes FIT_CENTER.
                            photoView.scaleType = if (photoView.scaleType == ImageView.ScaleType.FIT_CENTER) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                            true
                        } else {
                            true
                        }
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Produces the key used to match an image across folders. A file URI gives its path if the
     * file exists. A content URI with an authority and a readable, sized descriptor gives the
     * result of ImageIdentifierTask. Other schemes and any exception give null. Runs on the IO
     * dispatcher.
     */
    internal suspend fun getImageIdentifier(imageUri: String): String? = withContext(Dispatchers.IO) {
        try {
            val uri = imageUri.toUri()

            when (uri.scheme) {
                "file" -> {
                    val path = uri.path ?: return@withContext null
                    val file = File(path)
                    if (!file.exists()) return@withContext null

                    path
                }

                "content" -> {
                    if (uri.authority == null) return@withContext null

                    val hasFileSize = try {
                        // Opening the descriptor also checks that the URI can be read; statSize is
                        // -1 when the size is unknown, which yields null.
                        contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize >= 0 } ?: false
                    } catch (_: Exception) {
                        false
                    }

                    if (!hasFileSize) return@withContext null

                    // Name and size, so a copy of the photo in another folder matches it.
                    ImageIdentifierTask(imageUri, this@CustomMoveActivity).run()
                }

                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Removes from imageList every image whose identifier also appears in a target folder, then
     * restores the shown image by path. The loading dialog is shown only when targets exist, and
     * every exit from the coroutine dismisses it.
     */
    private fun filterTargetFolderImages() {
        val targetFolders = mmkv.moveUrls
            .filterNot { it.id == -1 && it.path == "ALL_IMAGES" }
        BaseUtil.log("目标文件夹数量: ${targetFolders.size}, 已处理: ${processedTargetFolders.size}", TagType.CUSTOM_MOVE)
        if (targetFolders.isEmpty()) {
            BaseUtil.log("没有目标文件夹需要过滤", TagType.CUSTOM_MOVE)
            return
        }
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show("正在过滤图片...")

        lifecycleScope.launch {
            try {
                // Copied on the main thread, so loads and deletes there don't change the list under the scan.
                val images = imageList.toList()
                // Scanning and identifier lookups run on IO. The pair returns the target
                // identifier set, which is used only for logging, and the source URIs to drop.
                val (finalTargetImagesSet, toRemove) = withContext(Dispatchers.IO) {
                    val targetImagesSet = mutableSetOf<String>()

                    targetFolders.forEach { target ->
                        val isDocumentTree = try {
                            val treeDocId = DocumentsContract.getTreeDocumentId(target.path.toUri())
                            treeDocId != null
                        } catch (_: Exception) {
                            false
                        }

                        if (isDocumentTree) {
                            try {
                                val scannedSet = DocumentTreeScanner.scanDocumentTreeImages(this@CustomMoveActivity, target.path.toUri())
                                targetImagesSet.addAll(scannedSet)
                            } catch (_: Exception) {
                            }
                        } else {
                            // Non-tree targets are scanned both through MediaStore and on disk;
                            // the set removes URIs found by both.
                            try {
                                val mediaStoreSet = MediaStoreScanner.scanMediaStoreImages(this@CustomMoveActivity, target.path)
                                targetImagesSet.addAll(mediaStoreSet)
                            } catch (_: Exception) {
                            }

                            try {
                                FileScanner.scanFileDirectoryImages(target.path) { imageUri ->
                                    targetImagesSet.add(imageUri)
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }

                    BaseUtil.log("目标文件夹图片标识数量: ${targetImagesSet.size}", TagType.CUSTOM_MOVE)

                    val normalizedTargetSet = mutableSetOf<String>()
                    targetImagesSet.forEach { path ->
                        val identifier = getImageIdentifier(path)
                        if (identifier != null) {
                            normalizedTargetSet.add(identifier)
                        }
                    }

                    BaseUtil.log("标准化后目标文件夹图片标识数量: ${normalizedTargetSet.size}", TagType.CUSTOM_MOVE)

                    val removeList = mutableListOf<String>()
                    images.forEach { imageUri ->
                        val identifier = getImageIdentifier(imageUri)
                        if (identifier != null && normalizedTargetSet.contains(identifier)) {
                            removeList.add(imageUri)
                        }
                    }

                    Pair(normalizedTargetSet, removeList)
                }

                if (toRemove.isEmpty()) {
                    BaseUtil.log("没有需要移除的图片", TagType.CUSTOM_MOVE)
                    loadingDialog.dismiss()
                    return@launch
                }

                // The shown image's path is read after the scan, so a swipe during filtering is
                // respected, and the position can then be found again by path.
                val currentPath = if (currentPosition in imageList.indices) {
                    imageList[currentPosition]
                } else {
                    mmkv.customMoveCurrentImagePath
                }

                val imageListBefore = imageList.size
                BaseUtil.log("移除前图片列表示例: ${imageList.take(3).joinToString(", ")}", TagType.CUSTOM_MOVE)
                // The removed count comes from the sizes, because the list may have changed during
                // the scan and some entries in toRemove may already be gone.
                imageList.removeAll(toRemove)
                val imageListAfter = imageList.size
                val toRemoveCount = imageListBefore - imageListAfter
                BaseUtil.log("移除后: 从 $imageListBefore 张减少到 $imageListAfter 张，共移除 $toRemoveCount 张", TagType.CUSTOM_MOVE)

                if (toRemoveCount <= 0) {
                    BaseUtil.log("没有图片被移除（可能图片路径格式不匹配）", TagType.CUSTOM_MOVE)
                    // The hash is stored even when nothing was removed, so an unchanged target set
                    // does not trigger another filter on resume.
                    lastProcessedTargetFoldersHash = mmkv.moveUrls
                        .filterNot { it.id == -1 && it.path == "ALL_IMAGES" }
                        .map { it.path }.sorted().hashCode()

                    val toRemoveSample = finalTargetImagesSet.take(3).joinToString(", ")
                    val imageListIdentifiersSample = imageList.take(3).mapNotNull { getImageIdentifier(it) }.joinToString(", ")
                    BaseUtil.log("待移除图片标识示例: $toRemoveSample", TagType.CUSTOM_MOVE)
                    BaseUtil.log("当前列表图片标识示例: $imageListIdentifiersSample", TagType.CUSTOM_MOVE)
                    loadingDialog.dismiss()
                    return@launch
                }

                if (imageList.isEmpty()) {
                    BaseUtil.log("图片列表已清空", TagType.CUSTOM_MOVE)
                    mmkv.customMoveCurrentImagePath = ""
                    mmkv.customMoveIndex = 0
                    currentPosition = 0
                    if (::adapter.isInitialized) {
                        adapter.notifyDataSetChanged()
                    }
                    bin.viewPager.adapter = null
                    ToastUtil.showToast("所有图片已被排除", ToastStatus.INFO)
                    loadingDialog.dismiss()
                    return@launch
                }

                if (::adapter.isInitialized) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter = LargeImageAdapter(imageList)
                    bin.viewPager.adapter = adapter
                }

                // Example: list [a, b, c, d] showing c at 2; after b is removed c is found at 1.
                // If c itself was removed, index 2 is clamped into [a, b, d] and d is shown.
                val newPosition = if (currentPath.isNotEmpty()) {
                    val foundPosition = imageList.indexOf(currentPath)
                    if (foundPosition >= 0) {
                        foundPosition
                    } else {
                        if (imageList.isNotEmpty()) {
                            currentPosition.coerceIn(0, imageList.size - 1)
                        } else {
                            0
                        }
                    }
                } else {
                    if (imageList.isNotEmpty()) {
                        currentPosition.coerceIn(0, imageList.size - 1)
                    } else {
                        0
                    }
                }

                currentPosition = newPosition
                mmkv.customMoveIndex = newPosition
                if (newPosition in imageList.indices) {
                    mmkv.customMoveCurrentImagePath = imageList[newPosition]
                } else {
                    if (imageList.isNotEmpty()) {
                        currentPosition = imageList.size - 1
                        mmkv.customMoveIndex = currentPosition
                        mmkv.customMoveCurrentImagePath = imageList[currentPosition]
                    }
                }

                // The jump and the posted zoom bind use currentPosition as finally set, after the
                // fallback above.
                jumpToPhoto(bin.viewPager, currentPosition)
                bin.viewPager.post { updateZoom(currentPosition) }

                ToastUtil.showToast("已排除 $toRemoveCount 张图片", ToastStatus.INFO)
                BaseUtil.log("过滤完成，新位置: $newPosition", TagType.CUSTOM_MOVE)

                // Stored only on success; after an exception the old hash remains, so the next
                // checkAndLoadImages reloads and filters again.
                val targetFoldersHash = mmkv.moveUrls
                    .filterNot { it.id == -1 && it.path == "ALL_IMAGES" }
                    .map { it.path }.sorted().hashCode()
                lastProcessedTargetFoldersHash = targetFoldersHash
                loadingDialog.dismiss()

            } catch (e: Exception) {
                e.printStackTrace()
                BaseUtil.log("过滤目标文件夹图片失败: ${e.message}", TagType.CUSTOM_MOVE)
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * ALL_IMAGES is handed to CustomMoveLoadImagesFromFolder along with the dialog. Tree URIs are
     * scanned with DocumentTreeScanner, other paths with MediaStore plus a disk scan, merged by
     * distinct, which keeps the first occurrence. The position is then restored, the adapter
     * attached or notified, and the filter started.
     */
    private fun loadImagesFromFolder(folderPath: String) {
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        lifecycleScope.launch {
            try {
                if (folderPath == "ALL_IMAGES") {
                    CustomMoveLoadImagesFromFolder(folderPath, this@CustomMoveActivity, loadingDialog).run()
                    // The finally block still runs after this return and dismisses the dialog here
                    // as well.
                    return@launch
                }
                val isDocumentTree = try {
                    val treeDocId = DocumentsContract.getTreeDocumentId(folderPath.toUri())
                    treeDocId != null
                } catch (_: Exception) {
                    false
                }

                BaseUtil.log("开始加载源文件夹图片，路径: $folderPath", TagType.CUSTOM_MOVE)
                // Does nothing while no adapter is set; otherwise the pager shows the first page
                // of the old list during the scan.
                jumpToPhoto(bin.viewPager, 0)

                val loadedImages = if (isDocumentTree) {
                    withContext(Dispatchers.IO) {
                        DocumentTreeScanner.scanDocumentTreeImages(this@CustomMoveActivity, folderPath.toUri()).toList()
                    }
                } else {
                    val mediaStoreImages = withContext(Dispatchers.IO) {
                        MediaStoreScanner.scanMediaStoreImages(this@CustomMoveActivity, folderPath)
                    }
                    val fileScannerImages = withContext(Dispatchers.IO) {
                        val images = mutableListOf<String>()
                        FileScanner.scanFileDirectoryImages(folderPath) { imageUri ->
                            images.add(imageUri)
                        }
                        images
                    }
                    (mediaStoreImages + fileScannerImages).distinct()
                }
                // The list is refilled in place because the adapter holds this same list object.
                imageList.clear()
                imageList.addAll(loadedImages)

                BaseUtil.log("源文件夹加载结果，图片数量: ${imageList.size}", TagType.CUSTOM_MOVE)

                // Set even when nothing was found, so the next checkAndLoadImages takes the
                // same-path branch and rescans because the list is empty.
                currentLoadedPath = folderPath

                if (imageList.isEmpty()) {
                    // An empty path detaches the adapter, while a non-empty path with no images
                    // keeps an adapter on the empty list.
                    if (folderPath.isEmpty()) {
                        mmkv.customMoveCurrentImagePath = ""
                        if (::adapter.isInitialized) {
                            adapter.notifyDataSetChanged()
                        }
                        bin.viewPager.adapter = null
                        currentPosition = 0
                        mmkv.customMoveIndex = 0
                        BaseUtil.log("源文件夹路径为空，清空图片列表", TagType.CUSTOM_MOVE)
                    } else {
                        BaseUtil.log("源文件夹加载的图片为空，停止过滤", TagType.CUSTOM_MOVE)
                        if (!::adapter.isInitialized) {
                            adapter = LargeImageAdapter(imageList)
                            bin.viewPager.adapter = adapter
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    var newCurrentPosition = 0

                    // A saved path that is found gives its index; a saved path that is missing
                    // gives the old index clamped, e.g. 10 with 4 images gives 3; with no saved
                    // path the old index is kept if it is in range, otherwise 0.
                    if (mmkv.customMoveCurrentImagePath.isNotEmpty()) {
                        val foundPosition = imageList.indexOf(mmkv.customMoveCurrentImagePath)
                        if (foundPosition >= 0) {
                            newCurrentPosition = foundPosition
                        } else if (imageList.isNotEmpty()) {
                            newCurrentPosition = currentPosition.coerceIn(0, imageList.size - 1)
                        }
                    } else if (currentPosition in imageList.indices) {
                        newCurrentPosition = currentPosition
                    }
                    currentPosition = newCurrentPosition
                    mmkv.customMoveIndex = currentPosition
                    if (currentPosition in imageList.indices) {
                        mmkv.customMoveCurrentImagePath = imageList[currentPosition]
                    }

                    if (::adapter.isInitialized) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter = LargeImageAdapter(imageList)
                        bin.viewPager.adapter = adapter
                    }

                    jumpToPhoto(bin.viewPager, currentPosition)
                    bin.viewPager.post { updateZoom(currentPosition) }

                    // The filter launches its own coroutine and dialog, so this call returns at
                    // once and the finally block dismisses this dialog first.
                    filterTargetFolderImages()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                BaseUtil.log("加载源文件夹图片失败: ${e.message}", TagType.CUSTOM_MOVE)
            } finally {
                loadingDialog.dismiss()
            }
        }
    }
}

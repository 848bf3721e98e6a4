/*
 * Runs the screen that scans either every image or one chosen folder for near-duplicate photos,
 * shows the groups it finds and deletes the photos the user picks or the auto-clean rule selects.
 * The scan path goes from scanAllImages or scanAndProcess into processPhotos, which reuses cached
 * hashes from the database, hashes the rest in parallel batches, groups the photos by hash
 * distance and filters the groups by the minimum similarity setting. The filtered groups are kept
 * in currentGroups, and auto-clean, deletion cleanup and the settings check in onResume all read
 * them. A snapshot of the five similarity settings is taken before the settings screen opens, so
 * onResume can decide between a rescan prompt and a simple status update.
 */
package com.tormenia.ui.activity.similar

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.data.local.db.AppDatabase
import com.tormenia.data.local.db.entity.SimilarPhotoHash
import com.tormenia.data.local.similar.SimilarGroup
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.databinding.ActivitySimilarBinding
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.utils.mmkv
import com.tormenia.utils.similar.ImageHashCalculator
import com.tormenia.utils.similar.SimilarityFinder
import com.tormenia.view.LoadingDialog
import com.ralterix.echo.EchoDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt-injected screen; initUI and initListeners are the overrides it supplies to BaseActivity,
 * and the binding is reached through bin.
 */
@AndroidEntryPoint
class SimilarActivity : BaseActivity<ActivitySimilarBinding>() {

    /**
     * Filled in by Hilt; processPhotos reads and writes the photo hash cache through its
     * similarPhotoHashDao.
     */
    @Inject
    lateinit var database: AppDatabase
    private var adapter: SimilarGroupAdapter? = null
    /**
     * Changed by the adapter's checkbox callback in showResults and cleared each time a new
     * adapter is built; deleteSelectedPhotos falls back to it when the adapter reports no checked
     * photos.
     */
    internal val selectedPhotos = mutableSetOf<SimilarPhotoInfo>()
    /**
     * Holds the groups that passed the minimum similarity filter in the last scan, minus any
     * deleted photos; empty means no results, and onResume, performAutoClean and
     * removeDeletedPhotosFromGroups all act on this list.
     */
    private var currentGroups: List<SimilarGroup> = emptyList()
    
    // 保存设置时的值，用于检测是否有变化
    private var savedHashSize: Int = 0
    /**
     * Like savedHashSize, each of these holds the setting's value at the last saveCurrentSettings
     * call, so onResume can tell which settings changed since then.
     */
    private var savedDuplicateThreshold: Int = 0
    private var savedSimilarThreshold: Int = 0
    private var savedMinSimilarityPercent: Int = 0
    private var savedAutoDeleteMinSimilarity: Int = 0

    override fun initUI() {
        bin.recyclerView.layoutManager = LinearLayoutManager(this)
        bin.progressBar.visibility = View.GONE
        
        // 保存初始设置
        saveCurrentSettings()
        
        // 检查状态并更新UI
        checkAndUpdateUI()
        
        // 如果是第一次启动
        if (mmkv.similarInfo) {
            // First-run explanation dialog; the flag is cleared both on confirm and right after
            // showing, so the dialog appears only once even if it is dismissed without confirming.
            EchoDialog.showConfirm(
                activity = this,
                title = getString(R.string.similar_usage_title),
                content = getString(R.string.similar_usage_message),
                onConfirmListener = { mmkv.similarInfo = false }
            )
            mmkv.similarInfo = false
        }
    }
    
    private fun checkAndUpdateUI() {
        // The value "ALL_IMAGES" selects a scan of the whole image library; any other non-empty
        // value is treated as a chosen folder, and an empty value means no source, which hides the
        // start button.
        val similarFromUrl = mmkv.similarFromUrl
        if (similarFromUrl.isNotEmpty()) {
            if (similarFromUrl == "ALL_IMAGES") {
                bin.tvStatus.text = getString(R.string.similar_status_all_images_selected)
            } else {
                // 选择的是特定文件夹
                bin.tvStatus.text = getString(R.string.similar_status_folder_selected)
            }
            bin.btnStartScan.visibility = View.VISIBLE
        } else {
            bin.tvStatus.text = getString(R.string.similar_status_no_folder)
            bin.btnStartScan.visibility = View.GONE
        }
    }
    
    /**
     * Copies the current five similarity settings into the saved fields; it runs at start-up,
     * before the settings screen opens and after each change is handled in onResume.
     */
    private fun saveCurrentSettings() {
        savedHashSize = mmkv.similarHashSize
        savedDuplicateThreshold = mmkv.similarDuplicateThreshold
        savedSimilarThreshold = mmkv.similarSimilarThreshold
        savedMinSimilarityPercent = mmkv.similarMinSimilarityPercent
        savedAutoDeleteMinSimilarity = mmkv.similarAutoDeleteMinSimilarity
    }
    
    /**
     * True when any of the five settings differs from the snapshot, including when only the
     * auto-delete threshold differs.
     */
    private fun hasSettingsChanged(): Boolean {
        return savedHashSize != mmkv.similarHashSize ||
                savedDuplicateThreshold != mmkv.similarDuplicateThreshold ||
                savedSimilarThreshold != mmkv.similarSimilarThreshold ||
                savedMinSimilarityPercent != mmkv.similarMinSimilarityPercent ||
                savedAutoDeleteMinSimilarity != mmkv.similarAutoDeleteMinSimilarity
    }
    
    /**
     * 判断是否只有autoDeleteMinSimilarity改变
     */
    private fun onlyAutoDeleteThresholdChanged(): Boolean {
        // True only when the auto-delete threshold is the sole changed value; that threshold is
        // used by auto-clean and does not affect how groups are built, so no rescan is needed.
        return savedHashSize == mmkv.similarHashSize &&
                savedDuplicateThreshold == mmkv.similarDuplicateThreshold &&
                savedSimilarThreshold == mmkv.similarSimilarThreshold &&
                savedMinSimilarityPercent == mmkv.similarMinSimilarityPercent &&
                savedAutoDeleteMinSimilarity != mmkv.similarAutoDeleteMinSimilarity
    }
    
    override fun onResume() {
        super.onResume()
        // 检查状态并更新UI
        checkAndUpdateUI()
        
        // 检查设置是否有变化
        if (hasSettingsChanged()) {
            // Example: old threshold 90, new threshold 85, and currentGroups with similarity 95 (3
            // photos), 88 (2 photos) and 80 (4 photos); two groups reach 85, and all but one photo
            // in each count as deletable, 2 + 1 = 3.
            if (onlyAutoDeleteThresholdChanged()) {
                // 只有自动删除阈值改变，显示统计信息，不强制重新扫描
                if (currentGroups.isNotEmpty()) {
                    val newThreshold = mmkv.similarAutoDeleteMinSimilarity
                    val oldThreshold = savedAutoDeleteMinSimilarity
                    val groupsToClean = currentGroups.filter { it.similarityPercent >= newThreshold }
                    val photosToDelete = groupsToClean.sumOf { if (it.photos.size > 1) it.photos.size - 1 else 0 }
                    
                    val changeType = if (newThreshold > oldThreshold) {
                        getString(R.string.similar_threshold_increase)
                    } else {
                        getString(R.string.similar_threshold_decrease)
                    }
                    
                    bin.tvStatus.text = getString(
                        R.string.similar_threshold_changed,
                        oldThreshold,
                        changeType,
                        newThreshold,
                        groupsToClean.size,
                        photosToDelete
                    )
                }
                // 更新保存的设置
                saveCurrentSettings()
            } else {
                // 其他设置改变，需要重新扫描
                if (currentGroups.isNotEmpty()) {
                    // Any other setting change makes the shown groups stale, so the user is
                    // offered a rescan; with no results on screen the snapshot is just refreshed
                    // and nothing is asked.
                    EchoDialog.showConfirm(
                        activity = this,
                        title = getString(R.string.similar_settings_changed_title),
                        content = getString(R.string.similar_settings_changed_message),
                        positiveText = getString(R.string.similar_rescan),
                        negativeText = getString(R.string.similar_later),
                        onConfirmListener = {
                            // 清除当前结果并重新扫描
                            currentGroups = emptyList()
                            adapter = null
                            bin.recyclerView.adapter = null
                            bin.llDeleteBar.visibility = View.GONE
                            
                            // 重新开始扫描
                            if (mmkv.similarFromUrl.isNotEmpty()) {
                                // Runs the same source choice as the start button, so a rescan
                                // uses whatever source is stored now.
                                if (mmkv.similarFromUrl == "ALL_IMAGES") {
                                    scanAllImages()
                                } else {
                                    scanAndProcess()
                                }
                            }
                        },
                        onCancelListener = {
                            // 只更新状态提示
                            bin.tvStatus.text = getString(R.string.similar_settings_changed_hint)
                        }
                    )
                }
                // 更新保存的设置
                saveCurrentSettings()
            }
        }
    }

    /**
     * Wires the back, settings, start, delete and auto-clean buttons; each scan or delete runs in
     * lifecycleScope, so it stops when the activity is destroyed.
     */
    override fun initListeners() {
        bin.back.setOnClickListener {
            finish()
        }
        
        // 设置按钮使用PopupMenu
        bin.btnSettings.setOnClickListener {
            showPopupMenu(bin.btnSettings)
        }
        
        bin.btnStartScan.setOnClickListener {
            // A missing source gets a toast instead of a scan; the button is also hidden in that
            // state by checkAndUpdateUI.
            if (mmkv.similarFromUrl.isEmpty()) {
                Toast.makeText(this, getString(R.string.similar_please_add_folder), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            if (mmkv.similarFromUrl == "ALL_IMAGES") {
                scanAllImages()
            } else {
                scanAndProcess()
            }
        }
        
        bin.btnDelete.setOnClickListener {
            deleteSelectedPhotos()
        }
        
        // 自动清理按钮
        bin.btnAutoClean.setOnClickListener {
            performAutoClean()
        }
    }
    
    /**
     * Shows the settings menu: one item opens the folder picker, the other opens the similarity
     * settings screen.
     */
    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.similar_menu, popupMenu.menu)
        
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.add_path -> {
                    // 跳转到文件夹选择
                    val intent = Intent(this, FolderActivity::class.java).apply {
                        // The picker is opened with INTENTION 10; the chosen source is read back
                        // from mmkv.similarFromUrl in onResume.
                        putExtra("INTENTION", 10)
                    }
                    startActivity(intent)
                    true
                }
                R.id.setting -> {
                    // 跳转到设置页面
                    saveCurrentSettings()
                    val intent = Intent(this, SimilarSettingsActivity::class.java)
                    startActivity(intent)
                    true
                }
                else -> false
            }
        }
        
        popupMenu.show()
    }
    
    /**
     * Whole-library scan: image paths are collected on the IO dispatcher, each path is wrapped
     * with its parsed Uri, and the list is handed to processPhotos with the same loading dialog.
     */
    private fun scanAllImages() {
        val loadingDialog = LoadingDialog(this)
        
        lifecycleScope.launch {
            try {
                bin.tvStatus.text = getString(R.string.similar_scanning_all_images)
                loadingDialog.show(getString(R.string.similar_scan_all_images))
                
                // 收集所有图片
                val photoPaths = withContext(Dispatchers.IO) {
                    // Runs off the main thread because it collects every image in the library; the
                    // result is a list of path strings.
                    scanAllImageUris()
                }
                
                loadingDialog.updateMessage(getString(R.string.similar_processing_results))
                
                // 构建PhotoInfo列表
                val photos = photoPaths.map { path ->
                    SimilarPhotoInfo(
                        path,
                        Uri.parse(path),
                        0L,
                        System.currentTimeMillis()
                    )
                }
                
                loadingDialog.updateMessage(getString(R.string.similar_found_images_start_process, photos.size))
                
                // 处理查询到的图片
                processPhotos(photos, loadingDialog)
                
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that destroying the activity stops the coroutine
                // instead of being reported as a failed scan.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Any other failure is logged, shown in the status line and a long toast, and the
                // loading dialog is closed.
                BaseUtil.log(getString(R.string.similar_scan_all_failed, e.message), TagType.ERROR)
                bin.tvStatus.text = getString(R.string.similar_error_prefix, e.message)
                loadingDialog.dismiss()
                Toast.makeText(
                    this@SimilarActivity,
                    getString(R.string.similar_scan_failed, e.message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    
    /**
     * Folder scan entry: it refuses an empty source or the all-images value, then starts the
     * suspend overload with the folder value read at click time.
     */
    private fun scanAndProcess() {
        val similarFromUrl = mmkv.similarFromUrl
        
        if (similarFromUrl.isEmpty() || similarFromUrl == "ALL_IMAGES") {
            Toast.makeText(this, getString(R.string.similar_please_select_folder), Toast.LENGTH_SHORT).show()
            return
        }
        
        val loadingDialog = LoadingDialog(this)
        lifecycleScope.launch {
            // A failed scan ends here; otherwise scanAndProcess runs processPhotos on the photos.
            scanAndProcess(loadingDialog, similarFromUrl)
        }
    }
    
    /**
     * Must run in a coroutine; the same loading dialog shows each stage and is closed at the end,
     * or handed to showProcessError on failure. Stages in order: cache check, hashing of the rest,
     * grouping, filtering by minSimilarityPercent, then showing the results.
     */
    internal suspend fun processPhotos(photos: List<SimilarPhotoInfo>, loadingDialog: LoadingDialog) {
        try {
            loadingDialog.updateMessage(getString(R.string.similar_checking_hash))
            
            // Concurrent map because hashes from several async jobs on the Default dispatcher are
            // written at the same time; keys are photo paths.
            val hashes = ConcurrentHashMap<String, String>()
            val photosNeedHash = mutableListOf<SimilarPhotoInfo>()
            // Read once so the cache check, the hashing and the grouping all use the same hash
            // size even if the setting changes mid-scan.
            val hashSize = mmkv.similarHashSize
            
            photos.forEachIndexed { index, photo ->
                val cachedHash = database.similarPhotoHashDao().getByPath(photo.path)
                // A cached hash is reused only when its stored lastModified equals photo.date
                // exactly and it has the current hash size's length; otherwise the photo goes back
                // for hashing, and the new hash is inserted again under the same path.
                if (cachedHash != null && cachedHash.lastModified == photo.date &&
                    cachedHash.hash.length == SimilarityFinder.hashLength(hashSize)) {
                    hashes[photo.path] = cachedHash.hash
                } else {
                    photosNeedHash.add(photo)
                }
                
                // 更新进度
                if ((index + 1) % 100 == 0) {
                    // Progress is posted every 100 photos: index 99 gives (99 + 1) % 100 == 0,
                    // then 199, and so on; a list of 150 photos updates once.
                    withContext(Dispatchers.Main) {
                        showCheckProgress(loadingDialog, index, photos)
                    }
                }
            }
            
            // Example: 500 photos with 420 cache hits leaves 80 to hash, and the cached count of
            // 420 is shown; with no hits this message is skipped.
            val cachedCount = photos.size - photosNeedHash.size
            if (cachedCount > 0) {
                withContext(Dispatchers.Main) {
                    showCachedAndPending(loadingDialog, cachedCount, photosNeedHash)
                }
            }
            
            // 哈希计算阶段
            loadingDialog.updateMessage(getString(R.string.similar_calculating_hash))
            
            val chunkSize = 10
            // Ceiling division: 25 photos gives 25 / 10 = 2 plus 1 for the remainder, so 3 chunks
            // of 10, 10 and 5; 0 photos gives 0 chunks, and the loop body never runs.
            val totalChunks = (photosNeedHash.size / chunkSize) + if (photosNeedHash.size % chunkSize > 0) 1 else 0
            
            photosNeedHash.chunked(chunkSize).forEachIndexed { chunkIndex, chunk ->
                // 处理当前批次
                coroutineScope {
                    val jobs = chunk.map { photo ->
                        async(Dispatchers.Default) {
                            try {
                                val hash = ImageHashCalculator.calculateHash(
                                    context = this@SimilarActivity,
                                    uri = photo.uri,
                                    hashSize = hashSize
                                )
                                
                                // A null or empty hash is not stored, so that photo is left out of
                                // the hashes map and is absent from the grouping.
                                if (!hash.isNullOrEmpty()) {
                                    hashes[photo.path] = hash
                                    
                                    // Each new hash is written to the cache with photo.date as
                                    // lastModified, which is the value the cache check above
                                    // compares on the next scan.
                                    database.similarPhotoHashDao().insert(
                                        SimilarPhotoHash(
                                            path = photo.path,
                                            dbId = photo.uri.toString(),
                                            hash = hash,
                                            lastModified = photo.date,
                                            createdAt = System.currentTimeMillis()
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                // A failing photo is only logged; the other photos in the chunk
                                // still finish.
                                BaseUtil.log(getString(R.string.similar_hash_calculate_failed, photo.name), TagType.ERROR)
                            }
                        }
                    }
                    jobs.forEach { it.await() }
                }
                
                // 更新进度
                if (totalChunks > 0) {
                    withContext(Dispatchers.Main) {
                        updateHashProgress(chunkIndex + 1, totalChunks, loadingDialog, this@SimilarActivity)
                    }
                }
            }
            
            // 哈希计算完成
            withContext(Dispatchers.Main) {
                showFindingSimilar(loadingDialog, this@SimilarActivity)
            }
            
            // 查找相似分组
            val duplicateThreshold = mmkv.similarDuplicateThreshold
            val similarThreshold = mmkv.similarSimilarThreshold
            
            // Grouping runs on the IO dispatcher and takes the full photo list, the path-to-hash
            // map and the two distance thresholds read just above.
            val allGroups = withContext(Dispatchers.IO) {
                findSimilarGroups(photos, hashes, duplicateThreshold, similarThreshold, hashSize)
            }
            
            // 显示分组进度
            withContext(Dispatchers.Main) {
                showFilteringGroups(loadingDialog, this@SimilarActivity)
            }
            
            // 按相似度阈值过滤分组
            val minSimilarityPercent = mmkv.similarMinSimilarityPercent
            // Example: with minSimilarityPercent 80, groups at 92 and 75 percent keep only the 92
            // percent group; allGroups is still passed on so the completion message can use both
            // lists.
            val filteredGroups = allGroups.filter { group ->
                group.similarityPercent >= minSimilarityPercent
            }
            
            // 显示过滤后的结果
            withContext(Dispatchers.Main) {
                showProcessComplete(allGroups, loadingDialog, this@SimilarActivity, filteredGroups)
            }
            
            // Stored before display so that auto-clean, deletion cleanup and the settings check
            // work on exactly the groups shown.
            currentGroups = filteredGroups
            showResults(filteredGroups)
            
            loadingDialog.dismiss()
            
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in scanAllImages: cancellation must end the
            // coroutine, not be shown as an error.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            BaseUtil.log(getString(R.string.similar_process_photos_failed, e.message), TagType.ERROR)
            withContext(Dispatchers.Main) {
                showProcessError(e, loadingDialog, this@SimilarActivity)
            }
        }
    }
    
    /**
     * Builds a new adapter for the given groups; the selection is cleared each time, because the
     * checked photos belong to the previous adapter.
     */
    private fun showResults(groups: List<SimilarGroup>) {
        if (groups.isEmpty()) {
            bin.tvStatus.text = getString(R.string.similar_no_similar_found)
            bin.llDeleteBar.visibility = View.GONE
            return
        }
        
        selectedPhotos.clear()
        // The callback keeps selectedPhotos in step with the checkboxes and refreshes the count
        // after each toggle.
        adapter = SimilarGroupAdapter(groups) { photo, checked ->
            if (checked) {
                selectedPhotos.add(photo)
            } else {
                selectedPhotos.remove(photo)
            }
            updateSelectedCount()
        }
        
        bin.recyclerView.adapter = adapter
        
        // 显示删除按钮栏
        bin.llDeleteBar.visibility = View.VISIBLE
        updateSelectedCount()
    }
    
    /**
     * Called after each selection change and after each new adapter, so the count shown always
     * matches selectedPhotos.
     */
    internal fun updateSelectedCount() {
        bin.tvSelectedCount.text = getString(R.string.similar_selected_count, selectedPhotos.size)
    }

    /**
     * Matches by path, so a deleted photo is removed from every group that lists it. A group keeps
     * its type, average distance and hash size, and is dropped when fewer than two photos remain:
     * a group of 3 with 2 deleted leaves 1, so it goes.
     */
    internal fun removeDeletedPhotosFromGroups(deletedPhotos: List<SimilarPhotoInfo>) {
        val deletedPathSet = deletedPhotos.map { it.path }.toSet()
        
        // 从数据模型中移除已删除的图片，减少分组内的图片数量
        val updatedGroups = currentGroups.mapNotNull { group ->
            val remainingPhotos = group.photos.filterNot { it.path in deletedPathSet }
            
            // 如果分组内剩余图片少于2张，移除该分组
            if (remainingPhotos.size > 1) {
                SimilarGroup(remainingPhotos, group.similarityType, group.averageDistance, group.hashSize)
            } else {
                null
            }
        }
        
        // 更新数据并刷新UI
        currentGroups = updatedGroups
        
        // With no groups left the list and the delete bar are cleared; otherwise showResults
        // rebuilds the adapter, which also clears the selection.
        if (updatedGroups.isEmpty()) {
            bin.tvStatus.text = getString(R.string.similar_no_similar_found)
            bin.llDeleteBar.visibility = View.GONE
            adapter = null
            bin.recyclerView.adapter = null
        } else {
            // 重新创建适配器以反映数据变化
            showResults(updatedGroups)
        }
    }

    
    /**
     * Prefers the adapter's checked photos and falls back to selectedPhotos only when the adapter
     * returns none; an empty result gives a toast and no dialog.
     */
    private fun deleteSelectedPhotos() {
        val photosToDelete = adapter?.getAllCheckedPhotos() ?: emptyList()
        val finalPhotosToDelete = if (photosToDelete.isEmpty()) {
            selectedPhotos.toList()
        } else {
            photosToDelete
        }
        
        if (finalPhotosToDelete.isEmpty()) {
            Toast.makeText(this, getString(R.string.similar_please_select_photos), Toast.LENGTH_SHORT).show()
            return
        }
        
        val title = getString(R.string.similar_confirm_delete_title)
        val message = getString(R.string.similar_confirm_delete_message, finalPhotosToDelete.size)
        
        // Nothing is deleted until the user confirms; the confirmed list is the one counted in the
        // message.
        EchoDialog.showConfirm(
            activity = this,
            title = title,
            content = message,
            onConfirmListener = {
                performDelete(finalPhotosToDelete)
            }
        )
    }
    
    /**
     * Runs the deletion in lifecycleScope with its own loading dialog; the list passed in is used
     * as is, with no further check.
     */
    private fun performDelete(photosToDelete: List<SimilarPhotoInfo>) {
        val loadingDialog = LoadingDialog(this)
        lifecycleScope.launch {
            deleteSimilarPhotos(loadingDialog, photosToDelete)
        }
    }
    
    /**
     * 执行自动清理
     */
    private fun performAutoClean() {
        // Needs a scan result, because auto-clean only works on currentGroups and never starts a
        // scan.
        if (currentGroups.isEmpty()) {
            Toast.makeText(this, getString(R.string.similar_please_scan_first), Toast.LENGTH_SHORT).show()
            return
        }
        
        val autoDeleteMinSimilarity = mmkv.similarAutoDeleteMinSimilarity
        
        // 筛选出相似度大于自动删除阈值的分组
        val filteredGroups = currentGroups.filter { it.similarityPercent >= autoDeleteMinSimilarity }
        
        if (filteredGroups.isEmpty()) {
            Toast.makeText(
                this,
                getString(R.string.similar_no_matching_groups, autoDeleteMinSimilarity),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        
        // 收集要删除的图片（保留每组第一张，删除其他）
        val photosToDelete = mutableListOf<SimilarPhotoInfo>()
        // Each chosen group keeps its first photo and loses the rest: groups of 4 and 2 give 3 + 1
        // = 4 photos; which photo comes first depends on the order in the group.
        var photosFoundCount = 0
        filteredGroups.forEach { group ->
            if (group.photos.size > 1) {
                // 保留第一张，删除其他所有
                photosToDelete.addAll(group.photos.drop(1))
                photosFoundCount += group.photos.size - 1
            }
        }
        
        // Reached only if every chosen group has one photo or fewer, since any larger group adds
        // at least one photo.
        if (photosToDelete.isEmpty()) {
            Toast.makeText(this, getString(R.string.similar_no_photos_to_delete), Toast.LENGTH_SHORT).show()
            return
        }
        
        // 显示确认对话框
        val title = getString(R.string.similar_auto_clean_title)
        val message = getString(
            R.string.similar_auto_clean_message,
            filteredGroups.size,
            photosFoundCount,
            autoDeleteMinSimilarity
        )
        
        // Confirm deletes at once; cancel opens the settings screen, with the snapshot taken first
        // so that a changed auto-delete threshold is reported on return by onResume.
        EchoDialog.showConfirm(
            activity = this,
            title = title,
            content = message,
            positiveText = getString(R.string.similar_delete_directly),
            negativeText = getString(R.string.similar_go_adjust),
            onConfirmListener = {
                performDelete(photosToDelete)
            },
            onCancelListener = {
                // 跳转到设置页面
                saveCurrentSettings()
                val intent = Intent(this, SimilarSettingsActivity::class.java)
                startActivity(intent)
            }
        )
    }
}

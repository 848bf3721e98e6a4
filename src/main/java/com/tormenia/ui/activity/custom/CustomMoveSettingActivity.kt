/*
 * Lets the user order the source folder and target folders for the custom move feature, which are
 * stored in `mmkv` as `customMoveFromUrl` and `moveUrls`. `loadFolders` rebuilds `folderList` from
 * storage. Position 0 of that list is the source, tagged with id -1, and the rest are targets.
 * `saveFolders` writes the list order back to storage: with a toast after a drag or a delete, and
 * silently in `onDestroy`. New folders are added in `FolderActivity` and show up through the
 * reload in `onResume`. The `hasChanges` and `isDragging` flags decide whether a drag ends in a
 * save.
 */
package com.tormenia.ui.activity.custom

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.base.BaseActivity
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.ActivityCustomMoveSettingBinding
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog

class CustomMoveSettingActivity : BaseActivity<ActivityCustomMoveSettingBinding>() {

    /**
     * Working list in display order: index 0 is the source, the rest are targets. Drags and
     * deletes change it in place. The adapter keeps its own copy.
     */
    private val folderList = mutableListOf<Folder>()
    private var adapter: CustomMoveSettingAdapter? = null
    /**
     * Set by a successful move or a delete. Cleared only by a non-silent save, which also shows
     * the toast.
     */
    private var hasChanges = false
    /**
     * Set on the first accepted `onMove` of a gesture and cleared in `clearView`, so each drag
     * gesture saves at most once.
     */
    private var isDragging = false

    // 文件夹选择启动器
    private val folderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 文件夹选择后，重新加载列表
            loadFolders()
        }
    }

    override fun initListeners() {
    }

    /**
     * The adapter is created with a copy of the still-empty `folderList`. The `loadFolders` call
     * that follows fills it through `updateList`.
     */
    override fun initUI() {
        // 设置返回按钮
        bin.btnBack.setOnClickListener { finish() }

        // 设置功能按钮列表
        setupActionsRecyclerView()

        // 设置文件夹列表
        setupRecyclerView()

        // 加载文件夹
        loadFolders()
    }

    private fun setupActionsRecyclerView() {
        // Each item carries its own action, and `ActionsAdapter` only invokes it. "Add folder"
        // uses plain `startActivity` rather than `folderLauncher`, so the new folder appears
        // through the `onResume` reload.
        val actionItems = listOf(
            ActionItem(
                title = "添加文件夹",
                description = "添加新的文件夹到列表",
                onClick = {
                    val intent = Intent(this, FolderActivity::class.java)
                    intent.putExtra("INTENTION", 9)
                    startActivity(intent)
                }
            ),
            ActionItem(
                title = "重置索引",
                description = "重置当前图片索引到第一张",
                onClick = { resetIndex() }
            ),
            ActionItem(
                title = "清除全部文件夹",
                description = "清除所有已添加的文件夹",
                onClick = { clearAllFolders() }
            )
        )

        val actionsAdapter = ActionsAdapter(
            items = actionItems,
            onItemClick = { item -> item.onClick.invoke() }
        )

        bin.rcvActions.apply {
            layoutManager = LinearLayoutManager(this@CustomMoveSettingActivity)
            adapter = actionsAdapter
        }

        // 初始化放大按钮开关状态
        bin.switchShowZoomButton.isChecked = mmkv.moveShowZoomButton

        // 设置放大按钮开关监听
        bin.switchShowZoomButton.setOnCheckedChangeListener { _, checked ->
            mmkv.moveShowZoomButton = checked
            // The switch writes its flag straight to storage. It bypasses `hasChanges` and
            // `saveFolders`.
            ToastUtil.showToast(
                if (checked) "已开启放大按钮" else "已隐藏放大按钮",
                ToastStatus.SUCCESS
            )
        }
    }

    private fun resetIndex() {
        // Resets only the playback position. The folder configuration is untouched.
        mmkv.customMoveIndex = 0
        mmkv.customMoveCurrentImagePath = ""
        ToastUtil.showToast("索引已重置", ToastStatus.SUCCESS)
    }

    private fun clearAllFolders() {
        // Clears storage directly instead of through `saveFolders`, and leaves `hasChanges` as it
        // was.
        mmkv.customMoveFromUrl = ""
        mmkv.moveUrls = mutableListOf()
        folderList.clear()
        adapter?.updateList(emptyList())
        ToastUtil.showToast("已清除所有文件夹", ToastStatus.SUCCESS)
    }

    private fun setupRecyclerView() {
        bin.rcv.apply {
            layoutManager = LinearLayoutManager(this@CustomMoveSettingActivity)
            // The adapter copies `folderList` at construction. A tap on a row opens the delete
            // dialog for that row's `Folder`.
            adapter = CustomMoveSettingAdapter(folderList) { folder ->
                showDeleteDialog(folder)
            }.also { this@CustomMoveSettingActivity.adapter = it }
        }

        // 配置拖动功能
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            // Reorders with `removeAt` plus `add`, so the items in between shift. Example: [A,B,C]
            // moving 0→1 becomes [B,A,C], and the next save makes B the source.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // A holder that is being re-laid out can report -1. The range check rejects such
                // positions and returns false, so that target is skipped.
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                
                // 确保位置有效
                if (fromPosition >= 0 && fromPosition < folderList.size &&
                    toPosition >= 0 && toPosition < folderList.size) {
                    
                    val item = folderList.removeAt(fromPosition)
                    folderList.add(toPosition, item)
                    adapter?.notifyItemMoved(fromPosition, toPosition)
                    hasChanges = true
                    isDragging = true
                    return true
                } else {
                    return false
                }
            }

            // The swipe direction flags are 0, so this is never triggered.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 不需要左滑删除
            }

            // Runs whenever a touch gesture ends, including a long press with no move. The
            // `isDragging` check limits saving to gestures that actually moved something.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // 只有在真正拖动过且列表发生变化时才保存
                if (isDragging && hasChanges) {
                    isDragging = false
                    // 拖动结束时保存并显示 toast
                    saveFolders(silent = false)
                }
            }
        }

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(bin.rcv)
    }

    /**
     * Example: stored source X and targets [Z], so the list is [X(-1),Z]. Dragging Z to the top
     * gives [Z,X(-1)]. X is not found in `moveUrls`, so it becomes X with id 0. Z is removed as
     * the new source. Result: source Z, targets [X(0)].
     */
    private fun saveFolders(silent: Boolean = false) {
        if (folderList.isNotEmpty()) {
            // 第一个文件夹作为 customMoveFromUrl（从原位置移走）
            val fromFolder = folderList[0]
            // Read before it is overwritten, so the previous source can still be kept as a target
            // below.
            val oldFromUrl = mmkv.customMoveFromUrl  // 获取旧的 fromUrl
            mmkv.customMoveFromUrl = fromFolder.path
            
            // 从第二个开始构建 moveUrls，并将 id=-1 的临时记录转换为永久记录
            val newMoveUrls = folderList.drop(1)
                .map { folder ->
                    if (folder.id == -1) {
                        // 从原来的 moveUrls 中找到对应的记录，找不到则将 id 置为 0
                        mmkv.moveUrls.find { it.path == folder.path } ?: folder.copy(id = 0)
                    } else {
                        folder
                    }
                }
                .toMutableList()
            
            // 保持原来的 fromUrl 文件夹在 moveUrls 中
            // 如果旧的 fromUrl 存在且不等于新的 fromUrl，确保它存在于 moveUrls 中
            if (oldFromUrl != fromFolder.path && oldFromUrl.isNotEmpty()) {
                // 从原来的 moveUrls 或 folderList 中找到 oldFromUrl 对应的记录
                val oldFolderInMoveUrls = mmkv.moveUrls.find { it.path == oldFromUrl }
                if (oldFolderInMoveUrls != null) {
                    // 如果新的 moveUrls 中不包含它，添加它
                    if (!newMoveUrls.any { it.path == oldFromUrl }) {
                        newMoveUrls.add(oldFolderInMoveUrls)
                    }
                } else {
                    // 如果原来的 moveUrls 中不存在，从当前的 folderList 中查找并添加
                    val oldFolder = folderList.find { it.path == oldFromUrl }
                    if (oldFolder != null && !newMoveUrls.any { it.path == oldFromUrl }) {
                        // id 为 -1 时从 moveUrls 中查找，找不到则将 id 置为 0
                        val folderToAdd = if (oldFolder.id == -1) {
                            mmkv.moveUrls.find { it.path == oldFromUrl } ?: oldFolder.copy(id = 0)
                        } else {
                            oldFolder
                        }
                        newMoveUrls.add(folderToAdd)
                    }
                }
            }
            
            // 确保第一个文件夹不在 moveUrls 中（如果发生冲突，从 moveUrls 中移除）
            newMoveUrls.removeAll { it.path == fromFolder.path }
            
            // Final pass, so no id of -1 ever reaches storage.
            mmkv.moveUrls = newMoveUrls.map { folder ->
                // 确保所有 id 都不是 -1（如果还有遗漏的，转换为 0）
                if (folder.id == -1) folder.copy(id = 0) else folder
            }.toMutableList()
        } else {
            // An empty list clears both keys.
            mmkv.customMoveFromUrl = ""
            mmkv.moveUrls = mutableListOf()
        }

        // A silent save leaves `hasChanges` set, so a pending toast is neither shown nor cleared.
        if (!silent && hasChanges) {
            ToastUtil.showToast("已保存", ToastStatus.SUCCESS)
            hasChanges = false
        }
    }

    private fun loadFolders() {
        folderList.clear()
        // 第一个文件夹是 customMoveFromUrl（从原位置移走）
        if (mmkv.customMoveFromUrl.isNotEmpty()) {
            // The source's stored record is looked up by path. It is copied with id -1 so that
            // `showDeleteDialog` and `saveFolders` recognise it as the source row.
            val fromFolder = mmkv.moveUrls.find { it.path == mmkv.customMoveFromUrl }
            if (fromFolder != null) {
                folderList.add(fromFolder.copy(id = -1))
            } else {
                // 如果找不到，尝试从 DocumentFile 获取名称
                val folderUri = Uri.parse(mmkv.customMoveFromUrl)
                // Name order of preference: the `DocumentFile` name, then the URI's last path
                // segment, then a fixed placeholder. An exception from `fromTreeUri` falls back to
                // the same default.
                val defaultName = folderUri.lastPathSegment ?: "待处理文件夹"
                try {
                    val documentFile = DocumentFile.fromTreeUri(this, folderUri)
                    val name = documentFile?.name ?: defaultName
                    folderList.add(Folder(-1, name, mmkv.customMoveFromUrl, 0, ""))
                } catch (e: Exception) {
                    folderList.add(Folder(-1, defaultName, mmkv.customMoveFromUrl, 0, ""))
                }
            }
        }
        
        // 然后添加 moveUrls（排除与 customMoveFromUrl 相同路径的项）
        mmkv.moveUrls.forEach { folder ->
            if (folder.path != mmkv.customMoveFromUrl) {
                folderList.add(folder)
            }
        }
        
        // 清理 moveUrls 中的重复项
        val cleanedMoveUrls = mmkv.moveUrls.filter { it.path != mmkv.customMoveFromUrl }
        // Writes back only when something was actually filtered out. For example, `moveUrls` [X,Y]
        // with source X is stored as [Y].
        if (cleanedMoveUrls.size != mmkv.moveUrls.size) {
            mmkv.moveUrls = cleanedMoveUrls.toMutableList()
        }
        
        // Passes a copy, so the adapter never shares `folderList`.
        adapter?.updateList(folderList.toList())
        
        // 如果 adapter 为 null，设置它（用于首次加载）
        if (adapter == null) {
            setupRecyclerView()
        }
    }

    private fun showDeleteDialog(folder: Folder) {
        // 如果删除的是第一个文件夹（customMoveFromUrl），需要特殊处理
        val isFirstFolder = folder.id == -1 || folder.path == mmkv.customMoveFromUrl
        val message = if (isFirstFolder) {
            "确定要删除待处理文件夹 \"${folder.name}\" 吗？\n删除后需要重新选择源文件夹。"
        } else {
            "确定要删除文件夹 \"${folder.name}\" 吗？"
        }
        
        EchoDialog.showConfirm(
            context = this,
            title = "删除确认",
            message = message,
            onConfirm = {
                val index = folderList.indexOfFirst { it.id == folder.id && it.path == folder.path }
                if (index >= 0) {
                    val deletedPath = folder.path
                    folderList.removeAt(index)
                    
                    // 删除后，检查是否需要更新 customMoveFromUrl
                    if (isFirstFolder) {
                        // 删除的是第一个文件夹，customMoveFromUrl 需要更新
                        mmkv.customMoveFromUrl = ""
                        // 如果还有其他文件夹，将第一个设置为新的 customMoveFromUrl
                        if (folderList.isNotEmpty()) {
                            // Promotes the next row to source. Example: deleting A from [A,B,C]
                            // leaves B as the source and removes B from the targets.
                            val newFromFolder = folderList[0]
                            mmkv.customMoveFromUrl = newFromFolder.path
                            // 从 moveUrls 中移除新的 fromUrl
                            val updatedList = mmkv.moveUrls.toMutableList()
                            updatedList.removeAll { it.path == newFromFolder.path }
                            mmkv.moveUrls = updatedList
                        }
                    } else {
                        // 从 moveUrls 中删除
                        val updatedList = mmkv.moveUrls.toMutableList()
                        updatedList.removeAll { it.path == deletedPath }
                        mmkv.moveUrls = updatedList
                    }
                    
                    hasChanges = true
                    // Saves the trimmed list, then reloads from storage to reassign the -1 tag.
                    // Both the "saved" toast and the "deleted" toast appear.
                    saveFolders(silent = false)
                    loadFolders() // 重新加载以确保数据一致
                    ToastUtil.showToast("删除成功", ToastStatus.SUCCESS)
                }
            }
        )
    }

    override fun onResume() {
        // This also runs right after `initUI` on first start, so the list is loaded twice on open.
        super.onResume()
        // 当从 FolderActivity 返回时，重新加载列表
        // 这样可以确保在添加新目录后能及时刷新
        loadFolders()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Persists the current order without a toast as the screen closes.
        saveFolders(silent = true)
    }
}

/*
 * Shows a three-column grid of stored folders. Tapping one writes its path, id or name into an
 * `mmkv` setting chosen by the integer `"INTENTION"` extra, then closes. Each `onResume` cancels
 * the previous folder collector and starts a new one on `viewModel.folders`. Each emission builds
 * a new adapter and, when allowed, puts a synthetic "All Images" entry first. The add button goes
 * through the system folder picker, a name prompt and a first-image lookup before
 * `viewModel.insert`. Long-press or the more button on a real folder opens a rename/delete menu
 * that routes to `viewModel.update` or `viewModel.delete`.
 */
package com.tormenia.ui.activity.folder

import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.ActivityFolderBinding
import com.tormenia.log.LogUtil
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class FolderActivity : BaseActivity<ActivityFolderBinding>() {
    /**
     * Assigned by `initFolderPickerLauncher` at the end of `initListeners`, and used only by the
     * add button's click handler.
     */
    private lateinit var folderPickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Set only by the long-press and more-button handlers, just before the context menu opens.
     */
    private var selectedFolder: Folder? = null
    /**
     * Stays -1 when the extra is absent. -1 matches no `when` branch, so a tap stores nothing and
     * just finishes, and "All Images" is not offered.
     */
    private var intention = -1
    internal val viewModel: FolderViewModel by viewModels()
    /**
     * Kept so the next `initAdapter` call can cancel this collector before starting another.
     */
    private var foldersJob: Job? = null

    override fun initUI() {
        intention = intent.getIntExtra("INTENTION", -1)
        bin.back.setOnClickListener { finish() }
    }

    /**
     * On Android 11 (R) and later the answer is the all-files access check; on older versions the
     * method returns true.
     */
    private fun hasManageExternalStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            true // For Android 10 and below, always show "All Images" folder
        }
    }

    /**
     * The id -1 together with the path `"ALL_IMAGES"` is the exact pair the tap handler tests to
     * recognise this entry.
     */
    private fun createAllImagesFolder(): Folder {
        val allImagesName = getString(R.string.folder_all_images)
        return Folder(
            id = -1, // Special ID for "All Images" folder
            name = allImagesName,
            path = "ALL_IMAGES", // Special path to identify this folder
            deleteIndex = 0,
            imgUrl = ""
        )
    }

    /**
     * Intention 9 depends on saved state. With `customMoveFromUrl` empty it returns true and "All
     * Images" is listed. Once a source is stored it returns false, so "All Images" cannot be
     * picked as a move target.
     */
    private fun isIntentionSupported(): Boolean {
        return when (intention) {
            9 -> mmkv.customMoveFromUrl.isEmpty() // Custom move: allowed only while the source folder is not set
            0, 2, 5, 8, 10 -> true // Target folder, delete folder, move from, custom move from, similar detection
            else -> false
        }
    }

    /**
     * Each emission of folders builds a new list and a new adapter. "All Images" is prepended only
     * when both checks pass, so it always sits at position 0. The collector of the previous call
     * is cancelled first, so only one collects.
     */
    private fun initAdapter() {
        // Without this cancel, every resume would add another collector, and each would replace
        // the adapter on every emission.
        foldersJob?.cancel()
        foldersJob = lifecycleScope.launch {
            viewModel.folders.collect { folderList ->
                val allFolders = mutableListOf<Folder>()

                // Add "All Images" folder if permission is available and intention is supported
                if (hasManageExternalStoragePermission() && isIntentionSupported()) {
                    allFolders.add(createAllImagesFolder())
                }

                // Add regular folders
                allFolders.addAll(folderList)

                // The adapter gets a fresh list each time, so the grid reflects only the latest
                // emission.
                bin.rcv.adapter = FolderAdapter(
                    list = allFolders,
                    onClick = { folder ->
                        // Handle "All Images" folder selection
                        if (folder.id == -1 && folder.path == "ALL_IMAGES") {
                            // Settings are written as the string `"ALL_IMAGES"`, except for
                            // delete, which uses id -1. Intentions 1, 3, 4, 6 and 7 store nothing
                            // here but still finish.
                            when (intention) {
                                0 -> mmkv.targetUrl = "ALL_IMAGES" // Target folder
                                2 -> mmkv.deleteFolderId = -1 // Delete folder (special ID for all images)
                                5 -> mmkv.moveFromUrl = "ALL_IMAGES" // Move from
                                8 -> mmkv.customMoveFromUrl = "ALL_IMAGES" // Custom move from
                                9 -> {
                                    if (mmkv.customMoveFromUrl.isEmpty()) {
                                        // No source set yet: use "All Images" as the source
                                        mmkv.customMoveFromUrl = "ALL_IMAGES"
                                    } else {
                                        // A source is already set, so this tap would make "All
                                        // Images" a target. The return skips `finish()` and leaves
                                        // the screen open.
                                        ToastUtil.showToast(getString(R.string.folder_target_cannot_be_all_images), ToastStatus.WARNING)
                                        return@FolderAdapter
                                    }
                                }
                                10 -> mmkv.similarFromUrl = "ALL_IMAGES" // Similarity detection urls specify "All Images"
                            }
                            finish()
                            return@FolderAdapter
                        }

                        when (intention) {
                            0 -> mmkv.targetUrl = folder.path
                            1 -> mmkv.shadowUrl = folder.path
                            2 -> mmkv.deleteFolderId = folder.id
                            3 -> {
                                mmkv.wallUrl = folder.path
                                mmkv.wallUrlName = folder.name
                            }
                            4 -> {
                                mmkv.wallDefaultUrl = folder.path
                                mmkv.wallDefaultUrlName = folder.name
                            }

                            5 -> mmkv.moveFromUrl = folder.path
                            6 -> mmkv.moveTargetUrl = folder.path

                            7 -> mmkv.renameUrl = folder.path
                            8 -> mmkv.customMoveFromUrl = folder.path
                            9 -> {
                                // The first tap under intention 9 only records the source and
                                // finishes. The screen has to be opened again to choose targets.
                                if (mmkv.customMoveFromUrl.isEmpty()) {
                                    mmkv.customMoveFromUrl = folder.path
                                } else {
                                    val list = mmkv.moveUrls.toMutableList()
                                    // A duplicate needs both id and path to match. Example: with
                                    // `moveUrls` = [A], tapping A warns and stays open. Tapping B
                                    // saves [A, B], shows the success toast and finishes.
                                    if (list.any { it.id == folder.id && it.path == folder.path }) {
                                        ToastUtil.showToast(getString(R.string.folder_already_added), ToastStatus.WARNING)
                                        return@FolderAdapter
                                    }
                                    list.add(folder)
                                    mmkv.moveUrls = list
                                    ToastUtil.successToast(getString(R.string.folder_target_added, folder.name))
                                }
                            }
                            10 -> {
                                mmkv.similarFromUrl = folder.path
                            }
                        }
                        finish()
                    },
                    onLongClick = { folder ->
                        // Do not allow editing/deleting "All Images" folder
                        if (folder.id != -1) {
                            selectedFolder = folder
                            showContextMenu(folder)
                        }
                    },
                    onMoreClick = { folder ->
                        // Do not allow editing/deleting "All Images" folder
                        if (folder.id != -1) {
                            selectedFolder = folder
                            showContextMenu(folder)
                        }
                    }
                )
                // The layout manager is rebuilt together with the adapter on every emission.
                bin.rcv.layoutManager = GridLayoutManager(this@FolderActivity, 3)
            }
        }
    }

    override fun initListeners() {
        // The read, write and persistable flags are added to the picker intent, and the grant is
        // made persistable again in the result callback.
        bin.add.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                )
            }
            folderPickerLauncher.launch(intent)
        }

        // Registration runs after the click listener is set, but the listener only runs on a later
        // tap, when the launcher is already assigned.
        initFolderPickerLauncher()
    }

    private fun initFolderPickerLauncher() {
        folderPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled picker or a result without a URI does nothing. Otherwise the tree
                // access is made persistable before the name prompt opens.
                result.data?.data?.also { uri ->
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    // 输入文件夹名称
                    EchoDialog.showInput(
                        this@FolderActivity,
                        getString(R.string.folder_name_title),
                        inputHint = this.getString(R.string.folder_name_hint),
                        maxLines = 1,
                    ) { folderName ->
                        lifecycleScope.launch {
                            // The first-image lookup runs on the IO dispatcher. The string
                            // template gives a `String` whatever `getFirstImg` returns.
                            val firstImg = withContext(Dispatchers.IO) {
                                "${BaseUtil.getFirstImg(this@FolderActivity, uri)}"
                            }
                            // No id is passed, so the `Folder` constructor's default is used. The
                            // path is the tree URI as text, which the tap handler later stores
                            // as-is.
                            val folder = Folder(
                                name = folderName,
                                path = uri.toString(),
                                deleteIndex = 0,
                                imgUrl = firstImg
                            )
                            // The new folder reaches the grid through the `viewModel.folders`
                            // collector started in `initAdapter`, not through a manual refresh.
                            viewModel.insert(folder)
                            ToastUtil.successToast(getString(R.string.folder_add_success))
                            LogUtil.upBaseLog("AddFolder", "添加文件夹")
                        }
                    }
                }
            }
        }
    }

    private fun showContextMenu(folder: Folder) {
        // The array order fixes the mapping below: `which` 0 renames and 1 deletes.
        val items = arrayOf(getString(R.string.folder_rename), getString(R.string.folder_delete))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.folder_select_operation))
            .setItems(items) { _, which ->
                when (which) {
                    0 -> showRenameDialog(folder)
                    1 -> showDeleteDialog(folder)
                }
            }
            .show()
    }

    private fun showRenameDialog(folder: Folder) {
        EchoDialog.showInput(
            this@FolderActivity,
            getString(R.string.folder_rename_title),
            getString(R.string.folder_rename_hint),
            maxLines = 1,
        ) { newName ->
            val updatedFolder = folder.copy(name = newName)
            // `copy` keeps the id and path, so only the name changes. The success toast is shown
            // without waiting for the update.
            viewModel.update(updatedFolder)
            ToastUtil.successToast(getString(R.string.folder_rename_success))
        }
    }

    private fun showDeleteDialog(folder: Folder) {
        // The message is formatted with the folder name. The delete and its toast happen only in
        // `onConfirm`.
        EchoDialog.showConfirm(
            this@FolderActivity,
            getString(R.string.folder_delete_confirm_title),
            getString(R.string.folder_delete_confirm_message, folder.name),
            positiveText = getString(R.string.folder_delete),
            onConfirm = {
                viewModel.delete(folder)
                ToastUtil.successToast(getString(R.string.folder_delete_success))
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume picks up permission changes made in system settings, since
        // the "All Images" check runs on each emission of the new collector.
        initAdapter()
        // 首次进入且未展示过文件夹指引时弹窗提示
        if (!mmkv.hasShownFolderGuide) {
            // The flag is written only inside `onConfirm`, so the guide is shown again on each
            // resume until the user confirms it.
            EchoDialog.showConfirm(
                this@FolderActivity,
                getString(R.string.folder_guide_title),
                getString(R.string.folder_guide_message),
                onConfirm = {
                    mmkv.hasShownFolderGuide = true
                }
            )
        }
        // Logged after the adapter and guide setup.
        BaseUtil.log("onResume")
    }
}

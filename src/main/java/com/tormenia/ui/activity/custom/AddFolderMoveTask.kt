/*
 * Transfers the photo at the activity's current position into the chosen folder and, once the
 * original is deleted, drops it from the activity's imageList and repositions the pager. It reads
 * and writes the activity's state directly (imageList, currentPosition, adapter, pager) and saves
 * the resume position to mmkv, so it must run while the activity is alive. A failed transfer only
 * shows a warning, and a failed delete leaves the list untouched.
 */
package com.tormenia.ui.activity.custom

import com.tormenia.base.BaseUtil
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv

internal class AddFolderMoveTask(
    private val activity: CustomMoveActivity,
    private val folder: Folder,
) {
    suspend fun run() {
        val currentImage = activity.imageList[activity.currentPosition]
        val success = BaseUtil.moveFileByPathToTarget(activity, currentImage, folder.path)
        if (success) {
            FileDeleteManager.deleteFile(activity, currentImage, { deleteSuccess ->
                if (deleteSuccess) {
                    // The entry is removed only after both the transfer and the delete succeed, so
                    // the list keeps it whenever either step fails.
                    activity.imageList.removeAt(activity.currentPosition)
                    activity.adapter.notifyDataSetChanged()

                    if (activity.imageList.isNotEmpty()) {
                        // 保持在同一索引（现在是下一张图片），防止越界
                        val nextIndex = if (activity.imageList.size > 0) activity.currentPosition.coerceIn(0, activity.imageList.size - 1) else 0
                        activity.jumpToPhoto(activity.bin.viewPager, nextIndex)
                        // 更新移动后保存
                        mmkv.customMoveIndex = nextIndex
                        if (nextIndex >= 0 && nextIndex < activity.imageList.size) {
                            mmkv.customMoveCurrentImagePath = activity.imageList[nextIndex]
                        }
                        // 强制更新变焦
                        activity.bin.viewPager.post { activity.updateZoom(nextIndex) }
                    } else {
                        // 全部完成，清理状态
                        mmkv.customMoveCurrentImagePath = ""
                        mmkv.customMoveIndex = 0
                        activity.currentPosition = 0
                        activity.bin.viewPager.adapter = null
                        ToastUtil.showToast("所有图片已移动完毕", ToastStatus.INFO)
                    }
                }
            })
        } else {
            ToastUtil.showToast("移动失败", ToastStatus.WARNING)
        }
    }
}

/**
 * Moves the current photo of the custom-move screen into folder.
 */
internal suspend fun moveToFolder(activity: CustomMoveActivity, folder: Folder) = AddFolderMoveTask(activity, folder).run()

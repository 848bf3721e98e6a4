/*
 * Fills the activity's image list, either from a scan of every image or from one folder, and then
 * shows the list in the pager. When the source is "ALL_IMAGES", it first removes images already
 * found in the saved target folders. It records the loaded path and a hash of the target paths on
 * the activity. It restores the saved image only when the same source folder is loaded again, and
 * it dismisses the dialog on every exit.
 */
package com.tormenia.ui.activity.custom

import android.util.Log
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.ui.activity.large.LargeImageAdapter
import com.tormenia.utils.AllImagesScanner
import com.tormenia.utils.mmkv
import com.tormenia.view.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 异步加载图片并显示
 */
class CustomMoveLoadImagesFromFolder(
    private val folderPath: String,
    private val activity: CustomMoveActivity,
    private val dialog: LoadingDialog) {

    suspend fun run() {
        try {
            val startTime = System.currentTimeMillis()

            // 使用统一的扫描器
            val dataList = if (folderPath == "ALL_IMAGES") {
                AllImagesScanner.scanAllImages(activity)
            } else {
                BaseUtil.getImgListByUrl(activity.applicationContext, folderPath)
            }

            val loadTime = System.currentTimeMillis() - startTime
            Log.d("ANR_TRACE", "异步加载耗时：$loadTime ms，共 ${dataList.size} 张图")

            activity.imageList.clear()
            activity.imageList.addAll(dataList)
            // Read before currentLoadedPath takes the new path.
            val isSameSourceFolder = activity.currentLoadedPath == folderPath
            activity.currentLoadedPath = folderPath

            // Paths are sorted before hashing, so the hash depends only on which folders are set
            // and not on their order; entries with id -1 and path "ALL_IMAGES" are left out.
            val targetFolders = mmkv.moveUrls.filterNot {
                it.id == -1 && it.path == "ALL_IMAGES"
            }
            activity.lastProcessedTargetFoldersHash = targetFolders.map { it.path }.sorted().hashCode()

            // Returning here still runs the finally block, so the dialog is dismissed while the
            // existing adapter stays as it was.
            if (activity.imageList.isEmpty()) {
                return
            }

            BaseUtil.log("加载完成，图片数量: ${activity.imageList.size}", TagType.CUSTOM_MOVE)

            // 如果源文件夹是"全部"，需要先过滤目标文件夹中已有的图片
            if (folderPath == "ALL_IMAGES" && mmkv.moveUrls.isNotEmpty()) {
                BaseUtil.log("开始文件夹是全部图片，先过滤目标文件夹中的图片", TagType.CUSTOM_MOVE)

                dialog.updateMessage("正在过滤目标文件夹中的图片...")

                val folders = mmkv.moveUrls.filterNot {
                    it.id == -1 && it.path == "ALL_IMAGES"
                }

                // The target folders are scanned on the IO dispatcher, and whatever comes back is
                // then removed from imageList.
                val filteredOut = withContext(Dispatchers.IO) {
                    activity.findImagesInTargetFolders(folders)
                }

                if (filteredOut.isNotEmpty()) {
                    val beforeSize = activity.imageList.size
                    activity.imageList.removeAll(filteredOut)
                    val afterSize = activity.imageList.size

                    BaseUtil.log("过滤后: 从 $beforeSize 张减少到 $afterSize 张，共移除 ${beforeSize - afterSize} 张", TagType.CUSTOM_MOVE)
                    activity.lastProcessedTargetFoldersHash = folders.map { it.path }.sorted().hashCode()
                } else {
                    activity.lastProcessedTargetFoldersHash = folders.map { it.path }.sorted().hashCode()
                }
            }

            // This is false only when filtering removed every image, because an empty scan already
            // returned above.
            if (activity.imageList.isNotEmpty()) {
                val adapter = LargeImageAdapter(activity.imageList)
                activity.adapter = adapter
                activity.bin.viewPager.adapter = adapter

                // The saved image path is tried first, and if it is gone the saved index is
                // clamped into range; for example, index 12 with 5 images gives 4.
                val targetPosition = if (isSameSourceFolder && mmkv.customMoveCurrentImagePath.isNotEmpty()) {
                    val idx = activity.imageList.indexOf(mmkv.customMoveCurrentImagePath)
                    if (idx >= 0) idx else {
                        // 如果找不到原图片，跳到原位置或接近的位置
                        if (activity.imageList.size > 0) {
                            mmkv.customMoveIndex.coerceIn(0, activity.imageList.size - 1)
                        } else 0
                    }
                } else {
                    0
                }

                BaseUtil.log("跳转到位置: $targetPosition (源文件夹变化: ${!isSameSourceFolder})",
                    TagType.CUSTOM_MOVE)

                activity.jumpToPhoto(activity.bin.viewPager, targetPosition)
                activity.currentPosition = targetPosition
                // The position and the image at it are both saved so that a later reload of this
                // folder can restore them.
                mmkv.customMoveIndex = targetPosition

                if (targetPosition >= 0 && targetPosition < activity.imageList.size) {
                    mmkv.customMoveCurrentImagePath = activity.imageList[targetPosition]
                } else {
                    mmkv.customMoveCurrentImagePath = ""
                }
            } else {
                BaseUtil.log("图片列表为空，无法显示", TagType.CUSTOM_MOVE)
                activity.currentPosition = 0
                mmkv.customMoveIndex = 0
                mmkv.customMoveCurrentImagePath = ""
            }
        } catch (e: Exception) {
            // A failure is only printed, so the list and the adapter keep whatever state they had
            // reached when it happened.
            e.printStackTrace()
        } finally {
            dialog.dismiss()
        }
    }
}

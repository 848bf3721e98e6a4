/*
 * Finds which images in the activity's imageList share an identifier with images in the given
 * target folders. It first gathers identifiers from each folder not yet listed in
 * activity.processedTargetFolders and marks each one as processed. It then checks every listed
 * path against that set. It returns the gathered identifiers and the matching paths. Only folders
 * handled in this call contribute, so a second call with the same folders returns empty results.
 */
package com.tormenia.ui.activity.custom

import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.data.local.db.entity.Folder

internal class TargetFolderFilterTask(
    private val targetFolders: List<Folder>,
    private val activity: CustomMoveActivity,
) {
    suspend fun run(): Pair<Set<String>, List<String>> {
        val allTargetImageIdentifiers = mutableSetOf<String>()

        // 1. 获取所有目标文件夹中的图片标识符
        for (folder in targetFolders) {
            // 跳过已经处理过的文件夹
            if (activity.processedTargetFolders.contains(folder.path)) {
                BaseUtil.log("跳过已处理的文件夹: ${folder.name} (${folder.path})", TagType.CUSTOM_MOVE)
                continue
            }

            BaseUtil.log("开始处理目标文件夹: ${folder.name} (${folder.path})", TagType.CUSTOM_MOVE)

            // The ALL_IMAGES entry yields no images, so it is only marked as processed.
            val folderImages = if (folder.path == "ALL_IMAGES") {
                emptyList()
            } else {
                val images = BaseUtil.getImgListByUrl(activity.applicationContext, folder.path)
                BaseUtil.log("文件夹 ${folder.name} 包含 ${images.size} 张图片", TagType.CUSTOM_MOVE)
                images
            }

            if (folderImages.isEmpty()) {
                BaseUtil.log("文件夹 ${folder.name} 为空，跳过处理", TagType.CUSTOM_MOVE)
                // Marking empty folders as processed keeps later calls from scanning them again.
                activity.processedTargetFolders.add(folder.path)
                continue
            }

            // 逐张计算图片标识
            for ((index, imagePath) in folderImages.withIndex()) {
                // Logs every 100th image and skips index 0; a 250-image folder logs at 100 and
                // 200.
                if (index % 100 == 0 && index > 0) {
                    BaseUtil.log("处理进度: $index/${folderImages.size}", TagType.CUSTOM_MOVE)
                }

                val identifier = activity.getImageIdentifier(imagePath)
                identifier?.let { allTargetImageIdentifiers.add(it) }
            }

            // 标记文件夹已处理
            activity.processedTargetFolders.add(folder.path)
            BaseUtil.log("已处理文件夹: ${folder.name}, 累计待移除图片标识: ${allTargetImageIdentifiers.size}", TagType.CUSTOM_MOVE)
        }

        BaseUtil.log("待移除图片标识总数: ${allTargetImageIdentifiers.size}, 当前图片列表数量: ${activity.imageList.size}", TagType.CUSTOM_MOVE)

        // 2. 过滤图片列表
        val imagesToRemove = mutableListOf<String>()

        for ((index, imagePath) in activity.imageList.withIndex()) {
            if (index % 500 == 0 && index > 0) {
                BaseUtil.log("匹配进度: $index/${activity.imageList.size}", TagType.CUSTOM_MOVE)
            }

            val currentIdentifier = activity.getImageIdentifier(imagePath)

            // Paths whose identifier is null are never removed, and matching uses name and size
            // rather than path.
            if (currentIdentifier != null && allTargetImageIdentifiers.contains(currentIdentifier)) {
                imagesToRemove.add(imagePath)
            }
        }

        return Pair(allTargetImageIdentifiers, imagesToRemove)
    }
}

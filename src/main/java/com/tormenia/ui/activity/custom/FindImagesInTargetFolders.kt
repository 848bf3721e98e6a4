/*
 * Returns the paths in the activity's imageList whose identifier also belongs to an image already
 * in one of the given target folders. It first scans each target folder, collecting identifiers
 * into a set and recording scanned folder paths in processedTargetFolders, then filters imageList
 * against that set.
 */
package com.tormenia.ui.activity.custom

import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.data.local.db.entity.Folder

/**
 * 过滤目标文件夹中的图片结果
 */
suspend fun CustomMoveActivity.findImagesInTargetFolders(targetFolders: List<Folder>): List<String> {
    // 清空之前处理过的目标文件夹记录
    processedTargetFolders.clear()
    
    // 收集目标文件夹中所有图片的标识符
    val targetImageIdentifiers = mutableSetOf<String>()
    for (folder in targetFolders) {
        // If reading one folder throws, the error is logged and the folder is not marked
        // processed, but the remaining folders are still scanned.
        try {
            // 获取目标文件夹中的所有图片
            val targetImagePaths = BaseUtil.getImgListByUrl(applicationContext, folder.path)
            BaseUtil.log("目标文件夹 ${folder.name} 包含 ${targetImagePaths.size} 张图片", TagType.CUSTOM_MOVE)
            
            // 如果目标文件夹为空，直接跳过
            if (targetImagePaths.isEmpty()) {
                BaseUtil.log("目标文件夹 ${folder.name} 为空，跳过处理", TagType.CUSTOM_MOVE)
                // 将此文件夹标记为已处理
                processedTargetFolders.add(folder.path)
                // Empty folders still count as processed.
                continue
            }
            
            // 逐个获取图片的标识符
            for ((index, path) in targetImagePaths.withIndex()) {
                // 每处理100个文件记录一次日志
                if (index % 100 == 0 && index > 0) {
                    BaseUtil.log("处理进度: $index/${targetImagePaths.size}", TagType.CUSTOM_MOVE)
                }
                
                // 获取图片标识符
                val identifier = getImageIdentifier(path)
                // Images without an identifier add nothing to the set.
                if (identifier != null) {
                    targetImageIdentifiers.add(identifier)
                }
            }
            
            // 将此文件夹标记为已处理
            processedTargetFolders.add(folder.path)
            
        } catch (e: Exception) {
            BaseUtil.log("获取目标文件夹 ${folder.name} 图片失败: ${e.message}", TagType.CUSTOM_MOVE)
        }
    }

    // 如果目标文件夹没有图片，则返回空列表
    if (targetImageIdentifiers.isEmpty()) {
        // With no identifiers, such as when every folder is empty or fails, nothing can match, so
        // imageList is not scanned.
        return emptyList()
    }

    // 过滤出标识符存在于目标文件夹中的图片
    return imageList.filterIndexed { index, imagePath ->
        if (index % 500 == 0 && index > 0) {
            BaseUtil.log("匹配进度: $index/${imageList.size}", TagType.CUSTOM_MOVE)
        }
        
        val identifier = getImageIdentifier(imagePath)
        // A source image with a null identifier never matches.
        identifier != null && targetImageIdentifiers.contains(identifier)
    }
}

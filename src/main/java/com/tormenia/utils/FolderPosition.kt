package com.tormenia.utils

/**
 * 自定义移动页文件夹按钮的位置（像素），按文件夹 id 存在 mmkv.moveFolderPositions
 */
data class FolderPosition(val x: Float, val y: Float)

package com.tormenia.utils

/**
 * currentPoints counts from the current level's threshold, and nextLevelPoints is that level's
 * span, 0 at the top level.
 */
data class LevelInfo(
    val level: Int,                // 等级
    val name: String,              // 等级名称
    val currentPoints: Int,        // 当前等级积分
    val nextLevelPoints: Int,      // 下一等级积分
    val progress: Float            // 升级进度(0-100)
)

/*
 * Maps a point total to one of ten levels, each with a fixed threshold, and works out progress
 * toward the next one. calculateLevel finds the band holding the points and reports points and
 * span relative to the current threshold. formatLevel renders the result as "Lv.N name".
 */
package com.tormenia.utils

object LevelUtil {
    private data class LevelConfig(val level: Int, val points: Int, val name: String)

    private val LEVEL_CONFIG = listOf(
        LevelConfig(1, 0, "新手"),
        LevelConfig(2, 100, "初级"),
        LevelConfig(3, 300, "中级"),
        LevelConfig(4, 600, "高级"),
        LevelConfig(5, 1000, "专家"),
        LevelConfig(6, 1500, "大师"),
        LevelConfig(7, 2200, "宗师"),
        LevelConfig(8, 3000, "传说"),
        LevelConfig(9, 4000, "神话"),
        LevelConfig(10, 5000, "至尊")
    )

    fun calculateLevel(points: Int): LevelInfo {
        /**
         * Negative points give level 1 with a span of 100 and zero progress.
         */
        if (points < 0) return LevelInfo(1, "新手", 0, 100, 0f)

        var currentLevel = LEVEL_CONFIG[0]
        var nextLevel: LevelConfig? = LEVEL_CONFIG.getOrNull(1)

        for (i in 0 until LEVEL_CONFIG.size - 1) {
            // Example: 450 falls in [300, 600), giving level 3 with level 4 as next.
            if (points >= LEVEL_CONFIG[i].points && points < LEVEL_CONFIG[i + 1].points) {
                currentLevel = LEVEL_CONFIG[i]
                nextLevel = LEVEL_CONFIG[i + 1]
                break
            }
        }

        /**
         * At 5000 or more the loop finds no band, so the top level is used with a span of 0.
         */
        if (points >= LEVEL_CONFIG.last().points) {
            currentLevel = LEVEL_CONFIG.last()
            nextLevel = null
        }

        /**
         * For 450 points this is 150 / 300 × 100 = 50; with no next level it is 100.
         */
        val progress = nextLevel?.let {
            ((points - currentLevel.points).toFloat() / (it.points - currentLevel.points) * 100f).coerceIn(0f, 100f)
        } ?: 100f

        return LevelInfo(
            currentLevel.level,
            currentLevel.name,
            points - currentLevel.points,
            if (nextLevel != null) nextLevel.points - currentLevel.points else 0,
            progress
        )
    }

    fun formatLevel(points: Int) = calculateLevel(points).let { "Lv.${it.level} ${it.name}" }
}

/*
 * Lets the user adjust and store the settings for the similar-wallpaper scan through five
 * SeekBars, with values kept in MMKV. Stored values are read into SeekBar positions, each listener
 * only rewrites its label, and nothing is written back until the save button converts the
 * positions into stored values again. Two bars offset their progress by 70 to cover 70–100%, and
 * the hash bar indexes hashSizeMap, where progress 0–3 stands for a side of 8, 12, 16 or 20. Reset
 * changes only the bars and still needs a save.
 */
package com.tormenia.ui.activity.similar

import android.widget.SeekBar
import android.widget.Toast
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivitySimilarSettingsBinding
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog

/**
 * 相似壁纸扫描设置 Activity
 *
 * - 使用 MMKV 存储设置值
 */
class SimilarSettingsActivity : BaseActivity<ActivitySimilarSettingsBinding>() {

    // 哈希尺寸映射: progress 0-3 对应哈希尺寸
    private val hashSizeMap = mapOf(
        0 to 8,   // 8x8 = 64位
        1 to 12,  // 12x12 = 144位
        2 to 16,  // 16x16 = 256位
        3 to 20   // 20x20 = 400位
    )

    override fun initUI() {
        // loadSettings runs before setupListeners, so the progress it sets fires no listener; it
        // fills the labels itself through updateDisplayValues.
        loadSettings()
        setupListeners()
        bin.back.setOnClickListener { finish() }
    }

    override fun initListeners() {
        bin.btnSave.setOnClickListener {
            saveSettings()
        }

        bin.btnReset.setOnClickListener {
            resetSettings()
        }
    }

    /**
     * 加载设置值并显示
     */
    private fun loadSettings() {
        val duplicate = mmkv.similarDuplicateThreshold
        val similar = mmkv.similarSimilarThreshold
        val hashSize = mmkv.similarHashSize
        val minSimilarityPercent = mmkv.similarMinSimilarityPercent
        val autoDeleteMinSimilarity = mmkv.similarAutoDeleteMinSimilarity

        // Both thresholds are stored as raw progress, and the SeekBar clamps a stored value that
        // falls outside its range.
        bin.seekBarDuplicate.progress = duplicate
        bin.seekBarSimilar.progress = similar

        // 最小相似度 (70-100 -> 0-30)
        val minSimilarityProgress = if (minSimilarityPercent >= 70) {
            (minSimilarityPercent - 70).coerceIn(0, 30)
        } else 0
        // A stored 85 gives progress 15; anything below 70 falls back to progress 0, which is
        // shown as 70%.
        bin.seekBarMinSimilarity.progress = minSimilarityProgress

        // 自动删除最小相似度 (70-100 -> 0-30)，默认 20
        val autoDeleteProgress = if (autoDeleteMinSimilarity >= 70) {
            (autoDeleteMinSimilarity - 70).coerceIn(0, 30)
        } else 20
        // Unlike the bar above, a stored value below 70 falls back to progress 20, which is shown
        // as 90%.
        bin.seekBarAutoDeleteMinSimilarity.progress = autoDeleteProgress

        // 设置哈希尺寸进度
        val hashProgress = hashSizeMap.entries.find { it.value == hashSize }?.key ?: 0
        // A stored size of 16 finds key 2; a size that is not in the map, such as 10, gives
        // progress 0 and shows 8x8.
        bin.seekBarHashSize.progress = hashProgress
        updateDisplayValues()
    }

    /**
     * 设置 SeekBar 监听
     */
    private fun setupListeners() {
        // These listeners only update the labels while the bars move; MMKV is untouched until
        // saveSettings.
        bin.seekBarDuplicate.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                bin.tvDuplicateValue.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        bin.seekBarSimilar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                bin.tvSimilarValue.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        bin.seekBarHashSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The 8 fallback covers any progress outside the map's keys 0–3.
                val size = hashSizeMap[progress] ?: 8
                bin.tvHashSizeValue.text = "${size}x${size}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        bin.seekBarMinSimilarity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0–30 is shown as 70–100%, the inverse of the mapping used in
                // loadSettings.
                val value = progress + 70
                bin.tvMinSimilarityValue.text = "${value}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        bin.seekBarAutoDeleteMinSimilarity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val value = progress + 70
                bin.tvAutoDeleteMinSimilarityValue.text = "${value}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * 更新显示值
     */
    private fun updateDisplayValues() {
        // Writes every label from the current progress, because setting a bar to the value it
        // already has fires no onProgressChanged.
        bin.tvDuplicateValue.text = bin.seekBarDuplicate.progress.toString()
        bin.tvSimilarValue.text = bin.seekBarSimilar.progress.toString()
        val hashSize = hashSizeMap[bin.seekBarHashSize.progress] ?: 8
        bin.tvHashSizeValue.text = "${hashSize}x${hashSize}"
        val minSimilarity = bin.seekBarMinSimilarity.progress + 70
        bin.tvMinSimilarityValue.text = "${minSimilarity}%"
        val autoDeleteMinSimilarity = bin.seekBarAutoDeleteMinSimilarity.progress + 70
        bin.tvAutoDeleteMinSimilarityValue.text = "${autoDeleteMinSimilarity}%"
    }

    /**
     * 保存设置
     */
    private fun saveSettings() {
        mmkv.similarDuplicateThreshold = bin.seekBarDuplicate.progress
        mmkv.similarSimilarThreshold = bin.seekBarSimilar.progress
        // This is the inverse of the lookup in loadSettings: progress 2 is stored as 16, and any
        // unmapped progress is stored as 8.
        val hashSize = hashSizeMap[bin.seekBarHashSize.progress] ?: 8
        mmkv.similarHashSize = hashSize
        // Adds back the offset of 70, so progress 15 is stored as 85.
        mmkv.similarMinSimilarityPercent = bin.seekBarMinSimilarity.progress + 70
        mmkv.similarAutoDeleteMinSimilarity = bin.seekBarAutoDeleteMinSimilarity.progress + 70
        Toast.makeText(this, "设置已保存", Toast.LENGTH_SHORT).show()
        // Closes the screen right after the toast, so the save button also acts as the exit.
        finish()
    }

    /**
     * 重置为默认值（显示确认对话框）
     */
    private fun resetSettings() {
        // On confirm, the bars are set to 5, 10, 8x8, 70% and 90% and the labels are refreshed,
        // but nothing is written to MMKV until btnSave is pressed.
        EchoDialog.showConfirm(
            context = this,
            title = "重置设置",
            message = "确定要重置所有设置为默认值吗？",
            onConfirm = {
                bin.seekBarDuplicate.progress = 5
                bin.seekBarSimilar.progress = 10
                bin.seekBarHashSize.progress = 0
                bin.seekBarMinSimilarity.progress = 0
                bin.seekBarAutoDeleteMinSimilarity.progress = 20
                updateDisplayValues()
                Toast.makeText(this, "已重置为默认值，请点击保存", Toast.LENGTH_SHORT).show()
            }
        )
    }
}

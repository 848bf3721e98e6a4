/*
 * Shows per-item statistics in a list: an ItemStatisticsBinding is filled from each StatisticsItem
 * with counts, a derived success rate and size, and a tap hands the item to listener.
 */
package com.tormenia.ui.fragment.setting

import com.tormenia.base.BaseAdapter
import com.tormenia.databinding.ItemStatisticsBinding

class StatisticsAdapter(
    list: List<StatisticsItem>,
    private val listener: (StatisticsItem) -> Unit
) : BaseAdapter<StatisticsItem, ItemStatisticsBinding>(
    list,
    ItemStatisticsBinding::inflate,
    { binding, item, _ ->
    binding.title.text = item.title
    binding.img.setImageResource(item.img)

    val total = item.successCount + item.failCount
    /**
     * The rate is the percentage of successes among all attempts; 3 successes and 1 fail give
     * 75.0. Zero total yields 0.0 rather than dividing by zero.
     */
    val successRate = if (total > 0) item.successCount * 100.0 / total else 0.0

    binding.tvSuccess.text = "成功: ${item.successCount}"
    binding.tvFail.text = "失败: ${item.failCount}"
    binding.tvTotal.text = "总数: $total"
    binding.tvSuccessRate.text = "成功率: ${"%.1f".format(successRate)}%"
    binding.tvSize.text = "大小: ${"%.2f".format(item.sizeMB)} MB"

    binding.root.setOnClickListener { listener(item) }
})

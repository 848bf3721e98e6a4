/*
 * Shows one RecyclerView list that mixes statistics rows and setting rows, taken in order from
 * allItems. getItemViewType picks a view type from each element's runtime class, and
 * onCreateViewHolder inflates the matching binding. onBindViewHolder then casts the holder back to
 * that class and fills it. Both holder kinds pass a tap on the whole row to the shared listener,
 * along with the tapped element.
 */
package com.tormenia.ui.fragment.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tormenia.databinding.ItemStatisticsBinding
import com.tormenia.databinding.UserSettingItemBinding

class MixedStatisticsAdapter(
    private val statisticsList: List<StatisticsItem>,
    private val allItems: List<Any>,
    private val listener: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_STATISTICS = 0
        private const val TYPE_SETTING = 1
    }

    /**
     * Any element that is neither a StatisticsItem nor a SettingItem is given the setting layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (allItems[position]) {
            is StatisticsItem -> TYPE_STATISTICS
            is SettingItem -> TYPE_SETTING
            else -> TYPE_SETTING
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_STATISTICS) {
            val binding = ItemStatisticsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            StatisticsViewHolder(binding)
        } else {
            val binding = UserSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SettingViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts hold because getItemViewType chose the holder from the class of the same
        // element at this position.
        when (val item = allItems[position]) {
            is StatisticsItem -> (holder as StatisticsViewHolder).bind(item, listener)
            is SettingItem -> (holder as SettingViewHolder).bind(item, listener)
        }
    }

    override fun getItemCount(): Int = allItems.size

    class StatisticsViewHolder(private val binding: ItemStatisticsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: StatisticsItem, listener: (Any) -> Unit) {
            binding.title.setText(item.title)
            binding.img.setImageResource(item.img)
            
            // 设置统计信息
            val total = item.successCount + item.failCount
            // Doubles keep the fraction, and the zero guard avoids dividing 0 by 0: 3 successes
            // and 1 failure give a total of 4 and a rate of 75.0, shown as 75.0%.
            val successRate = if (total > 0) (item.successCount * 100.0 / total) else 0.0
            
            binding.tvSuccess.text = "成功: ${item.successCount}"
            binding.tvFail.text = "失败: ${item.failCount}"
            binding.tvTotal.text = "总数: $total"
            binding.tvSuccessRate.text = "成功率: ${"%.1f".format(successRate)}%"
            binding.tvSize.text = "大小: ${"%.2f".format(item.sizeMB)} MB"
            
            // The listener receives the element itself as Any, so the receiver has to check its
            // type.
            binding.root.setOnClickListener { listener(item) }
        }
    }

    class SettingViewHolder(private val binding: UserSettingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem, listener: (Any) -> Unit) {
            binding.title.setText(item.title)
            binding.img.setImageResource(item.img)
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's state.
            if (item.value != null) {
                binding.value.text = item.value
                binding.value.visibility = View.VISIBLE
            } else {
                binding.value.visibility = View.GONE
            }
            binding.root.setOnClickListener { listener(item) }
        }
    }
}

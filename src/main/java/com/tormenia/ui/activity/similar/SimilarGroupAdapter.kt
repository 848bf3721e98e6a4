package com.tormenia.ui.activity.similar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R
import com.tormenia.data.local.similar.SimilarGroup
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.data.local.similar.SimilarityType

/**
 * 相似照片组适配器
 */
class SimilarGroupAdapter(
    private val groups: List<SimilarGroup>,
    private val onCheckedChange: (SimilarPhotoInfo, Boolean) -> Unit
) : RecyclerView.Adapter<SimilarGroupAdapter.GroupViewHolder>() {

    /**
     * Every holder ever created is kept here and never removed, so checked photos can be gathered
     * from all of them later.
     */
    private val viewHolders = mutableListOf<GroupViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_similar_group, parent, false)
        val holder = GroupViewHolder(view, onCheckedChange)
        viewHolders.add(holder)
        return holder
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.bind(group)
    }

    override fun getItemCount(): Int = groups.size

    /**
     * 获取所有选中的照片
     */
    fun getAllCheckedPhotos(): List<SimilarPhotoInfo> {
        // Each holder reports its current adapter's selection. A recycled holder reports only the
        // group it was last bound to.
        return viewHolders.flatMap { it.getCheckedPhotos() }
    }

    /**
     * ViewHolder for group
     */
    class GroupViewHolder(
        itemView: View,
        private val onCheckedChange: (SimilarPhotoInfo, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvGroupTitle: TextView = itemView.findViewById(R.id.tvGroupTitle)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerViewPhotos)
        private var adapter: PhotoAdapter? = null

        fun bind(group: SimilarGroup) {
            // This when is used as an expression, so a new SimilarityType value needs its own
            // branch here.
            val typeText = when (group.similarityType) {
                SimilarityType.DUPLICATE -> "重复"
                SimilarityType.SIMILAR -> "相似"
            }
            // For example, a SIMILAR group of 3 photos at 92 reads 相似组 (3张) - 相似度: 92%.
            tvGroupTitle.text = "${typeText}组 (${group.photos.size}张) - 相似度: ${group.similarityPercent}%"

            // 设置子RecyclerView
            adapter = PhotoAdapter(group.photos, onCheckedChange)
            // Each bind builds a fresh PhotoAdapter, replacing whatever adapter the holder had for
            // a previous group.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
        }

        fun getCheckedPhotos(): List<SimilarPhotoInfo> {
            // A holder that has never been bound has no adapter and reports no photos.
            return (adapter?.getCheckedPhotos() ?: emptyList())
        }
    }
}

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
     * One photo adapter per group, kept for the adapter's life, so a group's checked photos stay
     * when its holder is recycled and can be gathered from all groups later.
     */
    private val photoAdapters = groups.map { PhotoAdapter(it.photos, onCheckedChange) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_similar_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.bind(group, photoAdapters[position])
    }

    override fun getItemCount(): Int = groups.size

    /**
     * 获取所有选中的照片
     */
    fun getAllCheckedPhotos(): List<SimilarPhotoInfo> {
        return photoAdapters.flatMap { it.getCheckedPhotos() }
    }

    /**
     * ViewHolder for group
     */
    class GroupViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvGroupTitle: TextView = itemView.findViewById(R.id.tvGroupTitle)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerViewPhotos)

        fun bind(group: SimilarGroup, adapter: PhotoAdapter) {
            // This when is used as an expression, so a new SimilarityType value needs its own
            // branch here.
            val typeText = when (group.similarityType) {
                SimilarityType.DUPLICATE -> "重复"
                SimilarityType.SIMILAR -> "相似"
            }
            // For example, a SIMILAR group of 3 photos at 92 reads 相似组 (3张) - 相似度: 92%.
            tvGroupTitle.text = "${typeText}组 (${group.photos.size}张) - 相似度: ${group.similarityPercent}%"

            // 设置子RecyclerView: the group's own PhotoAdapter replaces whatever adapter the holder
            // had for a previous group.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
        }
    }
}

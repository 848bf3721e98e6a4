/*
 * Shows file rename previews in a RecyclerView, one row per item with its original and preview
 * name. updateItems replaces the whole list and redraws every row, and onBindViewHolder then reads
 * that list by position.
 */
package com.tormenia.ui.activity.rename

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ItemFilePreviewBinding

/**
 * 文件预览适配器
 */
class FilePreviewAdapter : RecyclerView.Adapter<FilePreviewAdapter.FilePreviewViewHolder>() {

    /**
     * Filled only by updateItems, which copies the elements in, so later changes to the caller's
     * list don't show here.
     */
    private val fileItems = mutableListOf<FilePreviewItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilePreviewViewHolder {
        val binding = ItemFilePreviewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FilePreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilePreviewViewHolder, position: Int) {
        holder.bind(fileItems[position])
    }

    override fun getItemCount(): Int = fileItems.size

    fun updateItems(newItems: List<FilePreviewItem>) {
        fileItems.clear()
        fileItems.addAll(newItems)
        // Needed after the list is replaced, or the rows would keep showing stale names.
        notifyDataSetChanged()
        BaseUtil.log("rename adapter update: ${fileItems.size} items", TagType.RENAME)
    }

    class FilePreviewViewHolder(private val binding: ItemFilePreviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FilePreviewItem) {
            binding.originalFileName.text = item.originalName
            binding.previewFileName.text = item.previewName
        }
    }


}

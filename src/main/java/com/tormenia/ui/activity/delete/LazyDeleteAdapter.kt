/*
 * Shows image URI strings for the delete screen in a ListAdapter and asks the caller for another
 * page when a row near the end is bound. The caller drives the paging gate. It should call
 * setLoadingState(true) while fetching and false afterwards, and setHasMoreData(false) once
 * nothing remains. Otherwise every near-end bind invokes onLoadMore again. DiffUtil treats equal
 * strings as the same, unchanged item.
 */
package com.tormenia.ui.activity.delete

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.DeleteItemBinding

/**
 * Paged adapter for the delete screen that requests more items
 * when binding near the end of the list.
 */
class LazyDeleteAdapter(
    private val onItemClick: (Int) -> Unit,
    private val onLoadMore: (() -> Unit)? = null
) : ListAdapter<String, LazyDeleteAdapter.DeleteViewHolder>(DiffCallback()) {

    companion object {
        private const val LOAD_MORE_THRESHOLD = 5
    }

    private var isLoading = false
    private var hasMoreData = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteViewHolder {
        val binding = DeleteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeleteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeleteViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
        
        // Load more when reaching threshold
        if (position >= itemCount - LOAD_MORE_THRESHOLD && hasMoreData && !isLoading) {
            onLoadMore?.invoke()
        }
    }

    override fun onBindViewHolder(holder: DeleteViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With empty payloads the base implementation delegates to the two-argument overload,
            // so the load-more check runs only on full binds and not on payload updates.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            holder.bind(item, position)
        }
    }

    fun setLoadingState(loading: Boolean) {
        isLoading = loading
    }

    fun setHasMoreData(hasMore: Boolean) {
        hasMoreData = hasMore
    }

    inner class DeleteViewHolder(
        private val binding: DeleteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Size and resolution are always computed here, with no mmkv flags as in DeleteAdapter. A
         * null resolution leaves a recycled row's old text.
         */
        fun bind(item: String, position: Int) {
            val ctx = binding.root.context
            
            // Bind file size
            binding.size.text = BaseUtil.getFileSizeInMb(ctx, item).sizeInMb
            
            // Bind resolution
            BaseUtil.getScaledImageSize(ctx, item)?.let { size ->
                binding.resolution.text = "${size.first}X${size.second}"
            }

            // Set image height
            binding.img.layoutParams = BaseUtil.getItemHeight(ctx, binding.img)

            // Load image with placeholder and error drawables
            Glide.with(ctx)
                .load(item)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(binding.img)

            // Click listener
            binding.img.setOnClickListener {
                // Reads the position at click time rather than bind time, and ignores clicks while
                // the holder has no adapter position.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(onItemClick)
            }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }
}

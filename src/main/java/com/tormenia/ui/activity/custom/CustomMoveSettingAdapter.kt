/*
 * Shows folder rows from a private copy of the list it is given. Position 0 gets a "pending"
 * suffix. `updateList` replaces the whole copy and redraws every row. A tap passes the row's
 * `Folder` to the callback.
 */
package com.tormenia.ui.activity.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.ItemCustomMoveSettingBinding

class CustomMoveSettingAdapter(
    folderList: List<Folder>,
    private val onItemClick: (Folder) -> Unit
) : RecyclerView.Adapter<CustomMoveSettingAdapter.ViewHolder>() {

    /**
     * A copy, so changes the caller makes to its own list show only after `updateList`.
     */
    private var currentList: MutableList<Folder> = folderList.toMutableList()

    fun updateList(newList: List<Folder>) {
        currentList.clear()
        currentList.addAll(newList)
        // A full refresh with no diffing. Every visible row is rebound.
        notifyDataSetChanged()
    }

    class ViewHolder(val bin: ItemCustomMoveSettingBinding) : RecyclerView.ViewHolder(bin.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCustomMoveSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < currentList.size) {
            val folder = currentList[position]
            // 第一个文件夹（位置0）特殊显示
            if (position == 0) {
                holder.bin.title.text = "${folder.name} (待处理)"
            } else {
                holder.bin.title.text = folder.name
            }
            // 所有项都显示拖动图标
            holder.bin.ivDrag.visibility = View.VISIBLE
            
            // The listener holds the `Folder` that was bound here. A row moved without being
            // rebound keeps reporting that same `Folder`.
            holder.bin.root.setOnClickListener {
                onItemClick(folder)
            }
        }
    }

    override fun getItemCount() = currentList.size
}

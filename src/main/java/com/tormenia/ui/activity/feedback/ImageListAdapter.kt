/*
 * Shows each picked image URI as a Glide-loaded thumbnail. Its delete button removes the item at
 * the bound position from the caller's list and then calls onListChanged.
 */
package com.tormenia.ui.activity.feedback

import android.net.Uri
import com.bumptech.glide.Glide
import com.tormenia.base.BaseAdapter
import com.tormenia.databinding.ImgListItemBinding

/**
 * 图片列表适配器
 */
class ImageListAdapter(
    private val list: MutableList<Uri>,
    private val onListChanged: () -> Unit
) : BaseAdapter<Uri, ImgListItemBinding>(
    list,
    bindingInflater = ImgListItemBinding::inflate,
    bind = { bin, item, pos ->
        Glide.with(bin.root.context).load(item).into(bin.img)
        bin.delete.setOnClickListener {
            list.removeAt(pos)
            onListChanged()
        }
    }
)

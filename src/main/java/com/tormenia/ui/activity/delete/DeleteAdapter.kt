/*
 * Binds each image URI string to a delete-screen row through the bind lambda of the generic
 * BaseAdapter. The lambda reads the mmkv display flags on every bind, so changing a flag takes
 * effect as rows are rebound. Name, size and resolution are computed only when their flag is on. A
 * tap on the image reports the row's bind-time position to onIndex.
 */
package com.tormenia.ui.activity.delete

import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.DeleteItemBinding
import com.tormenia.utils.getOriginalFileName
import com.tormenia.utils.mmkv

class DeleteAdapter(
    val list: List<String>,
    val onIndex: (Int) -> Unit,
    val onFileSizeCalculated: ((String, Long) -> Unit)? = null
) :
    BaseAdapter<String, DeleteItemBinding>(
        items = list,
        bindingInflater = DeleteItemBinding::inflate,
        bind = { bin, item, pos ->
            val ctx = bin.root.context
            
            // Apply visibility settings
            bin.name.visibility = if (mmkv.deleteShowName) View.VISIBLE else View.GONE
            bin.size.visibility = if (mmkv.deleteShowSize) View.VISIBLE else View.GONE
            bin.resolution.visibility = if (mmkv.deleteShowResolution) View.VISIBLE else View.GONE
            
            // Set name
            if (mmkv.deleteShowName) {
                val uri = Uri.parse(item)
                val originalName = getOriginalFileName(bin.root.context, uri)
                bin.name.text = originalName
            }
            
            // Set size
            if (mmkv.deleteShowSize) {
                // This runs every time the row is bound, so onFileSizeCalculated can fire
                // repeatedly for the same item and a caller that totals sizes must allow for that.
                val fileSize = BaseUtil.getFileSizeInMb(ctx, item)
                bin.size.text = fileSize.sizeInMb
                onFileSizeCalculated?.invoke(item, fileSize.sizeInBytes)
            }
            
            // Set resolution
            if (mmkv.deleteShowResolution) {
                // A null size leaves the text untouched, so a recycled row can keep an earlier
                // item's resolution.
                BaseUtil.getScaledImageSize(ctx, item)?.let { size ->
                    bin.resolution.text = "${size.first}X${size.second}"
                }
            }
            
            // Set image
            bin.img.layoutParams = BaseUtil.getItemHeight(ctx, bin.img)
            Glide.with(ctx).load(item).into(bin.img)
            bin.img.setOnClickListener { onIndex(pos) }
        }
    )

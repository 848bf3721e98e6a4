/*
 * Binds each Folder into a FolderItemBinding row through BaseAdapter's bind lambda. The thumbnail
 * comes from a bundled drawable for the all-images entry, from Glide for a usable image URL, or
 * from a fallback icon, and is then sized by BaseUtil. Taps, long presses and the more-options
 * button go to the caller's callbacks, and hovering shows or hides that button.
 */
package com.tormenia.ui.activity.folder

import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.tormenia.R
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.FolderItemBinding

class FolderAdapter(
    val list: List<Folder>,
    private val onClick: (Folder) -> Unit = {},
    private val onLongClick: (Folder) -> Unit = {},
    private val onMoreClick: (Folder) -> Unit = {},

): BaseAdapter<Folder, FolderItemBinding>(list, FolderItemBinding::inflate, { bin, item, pos ->

        if (item.id == -1 && item.path == "ALL_IMAGES") {
            // The entry with id -1 and path ALL_IMAGES gets 50 px of padding on every side and a
            // fixed drawable instead of a loaded image.
            bin.img.setPadding(50, 50, 50, 50)
            bin.img.setImageResource(R.drawable.all_folder)
        } else {
            // An empty URL and the literal string "null" both fall back to the bundled icon.
            if (item.imgUrl.isNotEmpty() && item.imgUrl != "null") {
                Glide.with(bin.root.context).load(item.imgUrl).into(bin.img)


            } else {
                bin.img.setImageResource(R.drawable.icon)

            }
        }
        bin.img.layoutParams = BaseUtil.getItemWidth(bin.root.context, bin.img)


        bin.title.text = item.name

        bin.root.setOnClickListener {
            onClick(item)
        }
        bin.root.setOnLongClickListener {
            onLongClick(item)

            // Returning true consumes the long press.
            true
        }
        bin.moreOptions.setOnClickListener {
            onMoreClick(item)
        }
        // Only hover enter and exit are reported as handled; other hover actions return false.
        bin.root.setOnHoverListener { v, m ->
            when(m.action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    bin.moreOptions.visibility = View.VISIBLE
                    true
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    bin.moreOptions.visibility = View.GONE
                    true
                }
                else -> false
            }
        }

})

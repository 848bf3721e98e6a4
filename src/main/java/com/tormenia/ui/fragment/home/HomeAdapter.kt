/*
 * Builds the home screen's grid of feature cards. getHomeItem supplies a fixed list of HomeItem
 * values, and the bind lambda passed to BaseAdapter draws each card: a rounded background in that
 * item's color, then its icon and title, and a click that hands the title to navigateByMode.
 */
package com.tormenia.ui.fragment.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.tormenia.R
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.HomeItemBinding
import com.tormenia.utils.navigateByMode

class HomeAdapter(val context: Context) :
    BaseAdapter<HomeItem, HomeItemBinding>(getHomeItem(context), HomeItemBinding::inflate, { bin, item, i ->
        bin.apply {
            // Inside the GradientDrawable apply block below, `this` is the drawable, so the
            // Context is reached through this@with.
            with(bin.root.context) {
                // item.color is a color resource id, and it is turned into the actual color value
                // here.
                val color = ContextCompat.getColor(this, item.color)
                layout.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = BaseUtil.dpToPx(20, this@with).toFloat()
                    setColor(color)
                }
                layout.layoutParams = BaseUtil.getItemWidth(this@with, layout)
                // 图片
                img.setBackgroundResource(item.img)
                // 标题
                title.text = item.title
                // 点击
                root.setOnClickListener {
                    // Only the displayed title is passed, so the destination depends on the text
                    // of the localized string.
                    navigateByMode(item.title)
                }
            }
        }
    }) {
}

/**
 * Returns a new list of eleven entries on each call. List order is grid order, and titles come
 * from the given context's string resources.
 */
fun getHomeItem(context: Context) = mutableListOf(
    HomeItem(R.drawable.delete, context.getString(R.string.delete_type), R.color.home_color_delete),
    HomeItem(R.drawable.move, context.getString(R.string.move_type), R.color.home_color_move),
    HomeItem(R.drawable.large_image, context.getString(R.string.large_type), R.color.home_color_large),
    HomeItem(R.drawable.wall, context.getString(R.string.wall_type), R.color.home_color_wall),
    HomeItem(R.drawable.camera, context.getString(R.string.camera_type), R.color.home_color_camera),
    HomeItem(R.drawable.rename, context.getString(R.string.rename_type), R.color.home_color_rename),
    HomeItem(R.drawable.custom_move, context.getString(R.string.custom_move_type), R.color.home_color_custom_move),
    HomeItem(R.drawable.share, context.getString(R.string.custom_share_type), R.color.home_color_share),
    HomeItem(R.drawable.similar, context.getString(R.string.similar_type), R.color.home_color_similar),
    HomeItem(R.drawable.folder, context.getString(R.string.folder_type), R.color.home_color_folder),
    HomeItem(R.drawable.home_widget, context.getString(R.string.widget_type), R.color.home_color_widget)
)

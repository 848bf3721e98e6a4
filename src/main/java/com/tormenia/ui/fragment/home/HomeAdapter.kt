package com.tormenia.ui.fragment.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.HomeItemBinding
import com.tormenia.utils.navigateByMode

/**
 * Adapter over the fixed home tile list. Each tile gets a rounded background tinted with its own
 * color.
 */
class HomeAdapter(val context: Context) :
    BaseAdapter<HomeItem, HomeItemBinding>(getHomeItem(context), HomeItemBinding::inflate, { bin, item, i ->
        bin.apply {
            with(bin.root.context) {
                val color = ContextCompat.getColor(this, item.color)
                layout.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // 20dp corner radius, converted to pixels for the current screen density.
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
                    // The target is chosen from the title text, so it follows the localized string
                    // in getHomeItem.
                    navigateByMode(item.title)
                }
            }
        }
    }) {
}

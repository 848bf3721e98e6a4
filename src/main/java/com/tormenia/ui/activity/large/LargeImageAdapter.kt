/*
 * Loads each image path into its pager page with Glide and reports taps on a page through
 * indexCallback with that page's position. getImageViewAt reaches back into ViewPager2 to find the
 * ImageView of a page that is currently bound.
 */
package com.tormenia.ui.activity.large

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.LagerItemBinding

class LargeImageAdapter( list: MutableList<String>,private val indexCallback:(index:Int) -> Unit = {} ):
    BaseAdapter<String, LagerItemBinding>(list,LagerItemBinding::inflate, { bin, item,index ->
        BaseUtil.log(item)
        // Decoding is limited to 1080 by 1920, so large photos are downsampled before they take
        // memory.
        Glide
        .with(bin.root.context)
        .load(item)
        .override(1080,1920)
        //由Glide自动选择磁盘缓存策略
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        //以RGB_565解码以减少内存占用
        .format(DecodeFormat.PREFER_RGB_565)
        .into(bin.img)

    // 设置点击事件
    bin.root.setOnClickListener { indexCallback(index) }
}

){
    fun getImageViewAt(position: Int, viewPager: ViewPager2): ImageView? {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child.
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView ?: return null
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        // Null when the page at that position has no bound view holder, for example when it is off
        // screen.
        return ((viewHolder as? BaseAdapter.ViewHolder<*>)?.bin as? LagerItemBinding)?.img
    }
}

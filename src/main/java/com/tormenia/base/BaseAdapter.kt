/*
 * Generic RecyclerView adapter that creates rows through the supplied bindingInflater and fills
 * them through the bind callback, which also gets the position. Rows are read straight from items;
 * replacing that list triggers no refresh here, so callers notify the adapter.
 */
package com.tormenia.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseAdapter<T, VB : ViewBinding>(
    internal var items: List<T>,
    private val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> VB,
    private val bind: (VB, T, Int) -> Unit
) : RecyclerView.Adapter<BaseAdapter.ViewHolder<VB>>() {
    class ViewHolder<VB : ViewBinding>(val bin: VB) : RecyclerView.ViewHolder(bin.root)
    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = bindingInflater(inflater, parent, false)
        return ViewHolder(binding)
    }
    // 绑定数据
    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        val item = items[position]
        bind(holder.bin, item, position)
    }
    // 获取列表项数量
    override fun getItemCount(): Int = items.size

}

/*
 * Displays a list of mixed row kinds in a RecyclerView. Each row's view type comes from the
 * item-and-position function, RecyclerView hands that type to view-holder creation to pick a
 * binding inflater, and the bind callback fills that binding.
 */
package com.tormenia.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseMultiAdapter<T>(
    private var items: List<T>,
    private val getItemViewType: (T, Int) -> Int,
    private val bindingInflaterMap: Map<Int, (LayoutInflater, ViewGroup, Boolean) -> ViewBinding>,
    private val bind: (ViewBinding, T, Int) -> Unit
) : RecyclerView.Adapter<BaseMultiAdapter.MultiViewHolder>() {

    class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int = getItemViewType.invoke(items[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Every type the type function can return needs a map entry, or creating that row throws.
         */
        val bindingInflater = bindingInflaterMap[viewType]
            ?: throw IllegalArgumentException("No bindingInflater for viewType $viewType")
        /**
         * Passing false leaves attaching the view to RecyclerView.
         */
        val binding = bindingInflater(inflater, parent, false)
        return MultiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        // The binding arrives as plain ViewBinding, so the callback must cast it to the concrete
        // class for that view type.
        bind(holder.binding, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}

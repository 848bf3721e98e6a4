/*
 * Lists rename rule strings and tracks a single selected row, giving it a different background
 * drawable from the rest. A tap updates selectedIndex, refreshes only the old and new rows, then
 * reports the position and text through onSelect. setSelected changes the selection from code
 * without calling onSelect.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.R
import com.tormenia.base.BaseAdapter
import com.tormenia.databinding.RenameTextItemBinding

class RenameRuleAdapter(
    items: MutableList<String>,
    private val onSelect: (position: Int, item: String) -> Unit
) :
    BaseAdapter<String, RenameTextItemBinding>(items, RenameTextItemBinding::inflate, { _, _, _ -> }) {

    // -1 means no row is selected, which is the starting state.
    private var selectedIndex = -1

    override fun onBindViewHolder(holder: ViewHolder<RenameTextItemBinding>, position: Int) {

        val bin: RenameTextItemBinding = holder.bin
        val item = getItem(position)
        bin.title.setText(item)
        bin.title.setBackgroundResource(
            if (position == selectedIndex) {
                R.drawable.rename_text_se_shape
            } else {
                R.drawable.rename_text_un_shape
            }
        )
        bin.root.setOnClickListener {
            val previousIndex = selectedIndex
            // Tapping the already selected row does nothing, so onSelect does not fire again.
            if (previousIndex == position) {
                return@setOnClickListener
            }
            selectedIndex = position
            // With no earlier selection there is no old row to refresh.
            if (previousIndex != -1) {
                notifyItemChanged(previousIndex)
            }
            notifyItemChanged(selectedIndex)
            onSelect.invoke(position, item)
        }
    }

    private fun getItem(position: Int): String {
        return items[position]
    }

    fun setSelected(position: Int) {
        val previousIndex = selectedIndex
        selectedIndex = position
        notifyItemChanged(previousIndex)
        notifyItemChanged(selectedIndex)
    }

    fun getSelected(): Int {
        return selectedIndex
    }
}

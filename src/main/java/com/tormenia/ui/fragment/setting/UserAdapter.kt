/*
 * Lists settings rows: each SettingItem fills title, icon and an optional value view, and a tap
 * passes the item to listener.
 */
package com.tormenia.ui.fragment.setting

import android.view.View
import com.tormenia.base.BaseAdapter
import com.tormenia.databinding.UserSettingItemBinding

class UserAdapter(
    list: List<SettingItem>,
    private val listener: (SettingItem) -> Unit
) : BaseAdapter<SettingItem, UserSettingItemBinding>(
    list,
    UserSettingItemBinding::inflate,
    { binding, item, position ->
    binding.title.text = item.title
    binding.img.setImageResource(item.img)


    /**
     * A null value hides the view with GONE so it takes no space; any non-null value, even empty,
     * is shown.
     */
    if (item.value != null) {
        binding.value.text = item.value
        binding.value.visibility = View.VISIBLE
    } else {
        binding.value.visibility = View.GONE
    }

    binding.root.setOnClickListener {
        listener(item)
    }
})

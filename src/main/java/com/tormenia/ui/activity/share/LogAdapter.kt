/*
 * Shows log entries as list rows, each with the entry's time as HH:mm:ss in the default locale, in
 * brackets, followed by its message.
 */
package com.tormenia.ui.activity.share

import com.tormenia.base.BaseAdapter
import com.tormenia.databinding.ItemLogBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogAdapter(logItems: List<LogItem>) :
    BaseAdapter<LogItem, ItemLogBinding>(
        logItems,
        ItemLogBinding::inflate,
        { bin, item, _ ->
            bin.tvLog.text = "[${
                SimpleDateFormat(
                    "HH:mm:ss",
                    Locale.getDefault()
                ).format(Date(item.timestamp))
            }] ${item.message}"
        }
    ) {

    // Replaces the whole list and rebinds every row, with no comparison of old and new items.
    fun updateItems(newItems: List<LogItem>) {
        items = newItems
        notifyDataSetChanged()
    }

}

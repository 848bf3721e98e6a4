/*
 * Lists the files chosen for sharing, binding each row's name, a delete button, and the same
 * system upload icon whether or not the item is a directory.
 */
package com.tormenia.ui.activity.share

import android.content.Context
import androidx.core.content.ContextCompat
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ItemFileListBinding

class FileListAdapter(
    private val context: Context,
    items: List<FileItem>,
    private val onDelete: (Int) -> Unit
) : BaseAdapter<FileItem, ItemFileListBinding>(items, ItemFileListBinding::inflate, { bin, item, i ->
    bin.tvFileName.text = item.name
    bin.ivFileIcon.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_upload))

    /**
     * The button passes the position i received when this row was bound to onDelete.
     */
    bin.btnDelete.setOnClickListener {
        BaseUtil.log("点击删除按钮，位置: $i", TagType.SHARE)
        onDelete(i)
    }
})

/*
 * Binds each Folder to a row that shows its name and passes that same Folder to onItemClick when
 * the row is tapped.
 */
package com.tormenia.ui.activity.custom

import com.tormenia.base.BaseAdapter
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.CustomMoveItemBinding

 class CustomMoveAdapter(val list:List<Folder>, val onItemClick:(Folder)->Unit):BaseAdapter<Folder,
        CustomMoveItemBinding>(list,CustomMoveItemBinding::inflate,{bin,item,_->
            bin.title.text = item.name
            bin.root.setOnClickListener {
                onItemClick(item)
            }
    })

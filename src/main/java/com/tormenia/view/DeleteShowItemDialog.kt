package com.tormenia.view

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.tormenia.databinding.DeleteShowItemDialogBinding
import com.tormenia.utils.mmkv

/**
 * Chooses which details the photo lists show (mmkv.deleteShowName/Size/Resolution). Save stores the
 * choice and calls onSaved; cancel closes without change.
 */
class DeleteShowItemDialog(private val context: Context) {

    fun show(onSaved: () -> Unit) {
        val bin = DeleteShowItemDialogBinding.inflate(LayoutInflater.from(context))
        bin.checkboxName.isChecked = mmkv.deleteShowName
        bin.checkboxSize.isChecked = mmkv.deleteShowSize
        bin.checkboxResolution.isChecked = mmkv.deleteShowResolution
        val dialog = AlertDialog.Builder(context).setView(bin.root).create()
        bin.save.setOnClickListener {
            mmkv.deleteShowName = bin.checkboxName.isChecked
            mmkv.deleteShowSize = bin.checkboxSize.isChecked
            mmkv.deleteShowResolution = bin.checkboxResolution.isChecked
            dialog.dismiss()
            onSaved()
        }
        bin.cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

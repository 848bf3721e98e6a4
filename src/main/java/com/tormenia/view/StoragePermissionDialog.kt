/*
 * A bottom sheet built only through newInstance, which stores the confirm action. Both buttons
 * close the sheet, and only confirm then calls that action, which does nothing by default.
 */
package com.tormenia.view

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.DialogStoragePermissionBinding

/**
 * Explains the all-files permission; confirm closes the sheet and then runs onConfirm.
 */
class StoragePermissionDialog : BaseBottomDialogFragment<DialogStoragePermissionBinding>() {
    private var onConfirm: () -> Unit = {}

    override fun initListeners() {
        bin.btnCancel.setOnClickListener { dismiss() }
        bin.btnConfirm.setOnClickListener {
            dismiss()
            onConfirm()
        }
    }

    companion object {
        fun newInstance(onConfirm: () -> Unit) = StoragePermissionDialog().apply { this.onConfirm = onConfirm }
    }
}

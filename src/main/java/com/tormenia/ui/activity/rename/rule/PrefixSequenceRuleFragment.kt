/*
 * Bottom-sheet dialog for a prefix-plus-number rule: initUI shows the saved prefix, start number
 * and pad length, or 1 and 3 when there is no config, and save reads them back into a
 * PREFIX_SEQUENCE RenameRuleConfig passed to onSave before the dialog closes.
 */
package com.tormenia.ui.activity.rename.rule

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentPrefixSequenceRuleBinding
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class PrefixSequenceRuleFragment(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null
) : BaseBottomDialogFragment<FragmentPrefixSequenceRuleBinding>() {
    
    override fun initUI() {
        bin.prefix.setText(initialConfig?.prefix ?: "")
        bin.startNumber.setText((initialConfig?.prefixSequenceStart ?: 1).toString())
        bin.padLength.setText((initialConfig?.prefixSequencePadLength ?: 3).toString())
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            val prefix = bin.prefix.text.toString()
            // Unparseable fields fall back to the same 1 and 3 shown for a new rule, so clearing
            // the start box and saving yields start 1.
            val startNumber = bin.startNumber.text.toString().toIntOrNull() ?: 1
            val padLength = bin.padLength.text.toString().toIntOrNull() ?: 3
            
            // Only the prefix fields, mode and keepExtension are set; every other field takes the
            // default RenameRuleConfig declares.
            val config = RenameRuleConfig(
                mode = RenameMode.PREFIX_SEQUENCE,
                prefix = prefix,
                prefixSequenceStart = startNumber,
                prefixSequencePadLength = padLength,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

/*
 * Bottom-sheet dialog for a numbering rule: save parses a start number and pad length from the
 * layout fields and sends a SEQUENCE RenameRuleConfig to onSave before closing.
 */
package com.tormenia.ui.activity.rename.rule

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentSequenceRuleBinding
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class SequenceRuleFragment(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null

) : BaseBottomDialogFragment<FragmentSequenceRuleBinding>() {
    
    /**
     * Leaves the fields as the layout defines them; initialConfig is read only for keepExtension
     * on save.
     */
    override fun initUI() {
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            // Blank or non-numeric entries become 1 and 3; other numbers, including negatives,
            // pass through unchanged.
            val start = bin.startNumber.text.toString().toIntOrNull() ?: 1
            val padLength = bin.padLength.text.toString().toIntOrNull() ?: 3
            
            // Fills sequenceStart and sequencePadLength, separate from the prefix rule's prefixSequence
            // fields.
            val config = RenameRuleConfig(
                mode = RenameMode.SEQUENCE,
                sequenceStart = start,
                sequencePadLength = padLength,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

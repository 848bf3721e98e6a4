/*
 * Bottom-sheet dialog that edits an insert rule: initUI fills the text and position fields from
 * initialConfig, and save builds an INSERT RenameRuleConfig from them, hands it to onSave and
 * closes.
 */
package com.tormenia.ui.activity.rename.rule

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentInsertRuleBinding
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class InsertRule(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null
) : BaseBottomDialogFragment<FragmentInsertRuleBinding>() {
    
    override fun initUI() {
        bin.insertText.setText(initialConfig?.insertText ?: "")
        bin.insertPosition.setText((initialConfig?.insertPosition ?: 0).toString())
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            val text = bin.insertText.text.toString()
            // Empty or non-numeric input such as "2a" falls back to 0, the value shown for a new
            // rule; negative numbers pass through unchanged.
            val position = bin.insertPosition.text.toString().toIntOrNull() ?: 0
            
            // keepExtension has no field in this dialog, so an edited rule keeps its previous
            // setting and a new one gets true.
            val config = RenameRuleConfig(
                mode = RenameMode.INSERT,
                insertText = text,
                insertPosition = position,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

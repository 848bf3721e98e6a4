/*
 * Bottom-sheet dialog that edits the text a REMOVE rule targets, passing a new RenameRuleConfig to
 * onSave and closing on save.
 */
package com.tormenia.ui.activity.rename.rule

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentRemoveRuleBinding
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class RemoveRule(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null
) : BaseBottomDialogFragment<FragmentRemoveRuleBinding>() {
    
    override fun initUI() {
        bin.removeTarget.setText(initialConfig?.removeTarget ?: "")
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            // Text is taken as typed, including an empty string; no trimming or check is applied.
            val target = bin.removeTarget.text.toString()
            
            // keepExtension is copied from initialConfig, or true for a new rule.
            val config = RenameRuleConfig(
                mode = RenameMode.REMOVE,
                removeTarget = target,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

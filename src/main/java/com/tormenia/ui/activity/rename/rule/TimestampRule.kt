/*
 * Bottom-sheet dialog that edits the timestamp pattern of a TIMESTAMP rule and hands the resulting
 * RenameRuleConfig to onSave.
 */
package com.tormenia.ui.activity.rename.rule

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentTimestampRuleBinding
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class TimestampRule(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null
) : BaseBottomDialogFragment<FragmentTimestampRuleBinding>() {
    
    override fun initUI() {
        bin.timestampFormat.setText(initialConfig?.timestampFormat ?: "yyyyMMdd_HHmmss")
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            // ifBlank maps empty or whitespace-only input, such as "  ", to yyyyMMdd_HHmmss, the
            // pattern also shown for a new rule; other text is stored as typed.
            val format = bin.timestampFormat.text.toString().ifBlank { "yyyyMMdd_HHmmss" }
            
            val config = RenameRuleConfig(
                mode = RenameMode.TIMESTAMP,
                timestampFormat = format,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

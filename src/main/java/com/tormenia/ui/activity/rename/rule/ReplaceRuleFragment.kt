/*
 * Bottom-sheet dialog for a find-and-replace rule: initUI loads the search text, replacement and
 * regex flag, and save builds a REPLACE RenameRuleConfig from the current widget values for
 * onSave.
 */
package com.tormenia.ui.activity.rename.rule

import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentReplaceRuleBinding
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class ReplaceRuleFragment(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null
) : BaseBottomDialogFragment<FragmentReplaceRuleBinding>() {
    
    override fun initUI() {
        bin.replaceFrom.setText(initialConfig?.replaceFrom ?: "")
        bin.replaceTo.setText(initialConfig?.replaceTo ?: "")
        bin.useRegex.isChecked = initialConfig?.useRegex ?: false
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            // Both strings are kept as typed, so an empty replacement is allowed.
            val from = bin.replaceFrom.text.toString()
            val to = bin.replaceTo.text.toString()
            // The checkbox only records useRegex; from is stored here as typed whether or not it
            // is a valid pattern.
            val useRegex = bin.useRegex.isChecked
            
            val config = RenameRuleConfig(
                mode = RenameMode.REPLACE,
                replaceFrom = from,
                replaceTo = to,
                useRegex = useRegex,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

/*
 * Bottom-sheet dialog for a random-name rule: it edits a length and a character set chosen from a
 * spinner listing every RandomCharset, and save wraps them in a RANDOM RenameRuleConfig for onSave
 * before closing.
 */
package com.tormenia.ui.activity.rename.rule

import android.widget.ArrayAdapter
import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentRandomRuleBinding
import com.tormenia.ui.activity.rename.RandomCharset
import com.tormenia.ui.activity.rename.RenameMode
import com.tormenia.ui.activity.rename.RenameRuleConfig

class RandomRuleFragment(
    private val onSave: (RenameRuleConfig) -> Unit,
    private val initialConfig: RenameRuleConfig? = null
) : BaseBottomDialogFragment<FragmentRandomRuleBinding>() {
    
    override fun initUI() {
        bin.randomLength.setText((initialConfig?.randomLength ?: 8).toString())
        // Spinner rows follow RandomCharset declaration order, so a row position equals the enum
        // ordinal; setSelection below and the entries lookup on save both rely on this.
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            RandomCharset.values().map { it.description }
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bin.charsetSpinner.adapter = adapter
        bin.charsetSpinner.setSelection(
            (initialConfig?.randomCharset ?: RandomCharset.ALPHANUMERIC).ordinal
        )
    }
    
    override fun initListeners() {
        bin.cancel.setOnClickListener { dismiss() }
        bin.save.setOnClickListener {
            // Non-numeric text such as "x" gives 8, the same length shown for a new rule; zero or
            // negative numbers are kept as typed.
            val length = bin.randomLength.text.toString().toIntOrNull() ?: 8
            val charset = RandomCharset.entries[bin.charsetSpinner.selectedItemPosition]
            
            val config = RenameRuleConfig(
                mode = RenameMode.RANDOM,
                randomLength = length,
                randomCharset = charset,
                keepExtension = initialConfig?.keepExtension ?: true
            )
            onSave(config)
            dismiss()
        }
    }
}

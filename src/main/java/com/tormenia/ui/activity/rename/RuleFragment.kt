/*
 * Shows each RenameMode description in a two-column staggered grid inside a bottom dialog. A tap
 * passes the choice to onModeSelected and closes the dialog half a second later.
 */
package com.tormenia.ui.activity.rename

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentRuleBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RuleFragment(private val onModeSelected: (Int, String) -> Unit) :
    BaseBottomDialogFragment<FragmentRuleBinding>() {

    private lateinit var ruleAdapter: RenameRuleAdapter

    override fun initUI() {
        // The list follows the declaration order of RenameMode.entries.
        val ruleDescriptions = RenameMode.entries.map { it.description }
        ruleAdapter = RenameRuleAdapter(ruleDescriptions.toMutableList()) { mode, ruleDesc ->
            onModeSelected.invoke(mode, ruleDesc)
            // Runs in the view's lifecycle scope, so the delayed dismiss is cancelled if the view
            // is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                dismiss()
            }
        }
        bin.rcv.apply {
            adapter = ruleAdapter
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        }
    }
}

package com.tormenia.view

import android.view.View
import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.DialogThemeModeBinding
import com.tormenia.utils.mmkv

/**
 * Picks the theme mode: 0 follow system, 1 light, 2 dark. The sheet closes before onModeSelected
 * runs, since the caller recreates the activity.
 */
class ThemeModeDialog(private val onModeSelected: (Int) -> Unit = {}) :
    BaseBottomDialogFragment<DialogThemeModeBinding>() {

    override fun initUI() {
        listOf(bin.checkSystem, bin.checkLight, bin.checkDark)[mmkv.themeMode.coerceIn(0, 2)].visibility = View.VISIBLE
        listOf(bin.modeSystem, bin.modeLight, bin.modeDark).forEachIndexed { index, row ->
            row.setOnClickListener {
                dismiss()
                onModeSelected(index)
            }
        }
    }
}

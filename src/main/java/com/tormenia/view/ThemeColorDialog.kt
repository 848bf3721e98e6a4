package com.tormenia.view

import android.view.View
import com.tormenia.R
import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.DialogThemeColorBinding
import com.tormenia.utils.mmkv

/**
 * Picks one of the 7 theme colours. The sheet closes before onColorSelected gets the index 0..6
 * (purple, orange, cyan, green, blue, pink, red), since the caller recreates the activity.
 */
class ThemeColorDialog(private val onColorSelected: (Int) -> Unit = {}) :
    BaseBottomDialogFragment<DialogThemeColorBinding>() {

    override fun initUI() {
        val names = intArrayOf(
            R.string.theme_color_purple, R.string.theme_color_orange, R.string.theme_color_cyan,
            R.string.theme_color_green, R.string.theme_color_blue, R.string.theme_color_pink, R.string.theme_color_red
        )
        val current = mmkv.themeColor.coerceIn(0, 6)
        listOf(bin.checkPurple, bin.checkOrange, bin.checkCyan, bin.checkGreen, bin.checkBlue, bin.checkPink, bin.checkRed)[current]
            .visibility = View.VISIBLE
        bin.colorName.setText(names[current])
        listOf(bin.colorPurple, bin.colorOrange, bin.colorCyan, bin.colorGreen, bin.colorBlue, bin.colorPink, bin.colorRed)
            .forEachIndexed { index, card ->
                card.setOnClickListener {
                    dismiss()
                    onColorSelected(index)
                }
            }
    }
}

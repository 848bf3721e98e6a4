package com.tormenia.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tormenia.R
import com.tormenia.utils.mmkv

/**
 * Edits the spacing scale of the quick-delete buttons (mmkv.deleteScale, 0-100). Every move of the
 * bar reports (value, false); closing the dialog reports (stored value, true). Save stores the value.
 */
class SeekBarDialog(private val context: Context) {

    fun show(onChange: (Int, Boolean) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.seek_bar_dialog, null)
        val seekBar = view.findViewById<SeekBar>(R.id.seekBar)
        seekBar.progress = mmkv.deleteScale
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress, false)
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        val dialog = AlertDialog.Builder(context).setView(view).create()
        dialog.setOnDismissListener { onChange(mmkv.deleteScale, true) }
        view.findViewById<TextView>(R.id.save).setOnClickListener {
            mmkv.deleteScale = seekBar.progress
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

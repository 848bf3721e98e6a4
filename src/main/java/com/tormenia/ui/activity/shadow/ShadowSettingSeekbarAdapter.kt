/*
 * Supplies the rows of a settings list in which each row holds three seek bars that are read from
 * and written to the mmkv store. The shared seekbarList gives the rows, and the bind lambda uses
 * the index i to pick the keys: 0 uses the Ve/V keys and 1 uses the Ho/H keys. Binding first sets
 * each bar's progress from storage and then attaches a listener. That listener writes the progress
 * back only when a touch ends, so neither dragging nor setting progress in code writes to storage.
 */
package com.tormenia.ui.activity.shadow

import android.widget.SeekBar

import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil.Companion.log
import com.tormenia.databinding.SettingSeekbarItemBinding
import com.tormenia.utils.mmkv

/**
 * This list is top-level and mutable, so every adapter instance shares it. The key choice in bind
 * covers only indexes 0 and 1, so any other index reads the index 0 values, saves nothing from the
 * height and width bars, and saves its round bar to shadowHRoundSize.
 */
val seekbarList = mutableListOf(
    ShadowSeekbar("竖屏参数设置"),
    ShadowSeekbar("横屏参数设置"),
)

class ShadowSettingSeekbarAdapter :
    BaseAdapter<ShadowSeekbar, SettingSeekbarItemBinding>(
        seekbarList,
        bindingInflater = SettingSeekbarItemBinding::inflate,
        bind = { bin, item, i ->
            bin.apply {
                title.setText(item.title)

                scaleVImg.setBackgroundResource(item.scaleVImg)
                scaleVTitle.setText(item.scaleVTitle)
                // Progress is set before the new listener is attached. On a recycled row the old
                // listener is still in place here, but its onProgressChanged is empty, so this
                // assignment writes nothing back.
                scaleVSeekbar.progress = when (i) {
                    0 -> mmkv.shadowVeHeightSize
                    1 -> mmkv.shadowHoHeightSize
                    else -> mmkv.shadowVeHeightSize
                }

                scaleVSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    // This runs once, when the finger lifts. Saving here means one write per
                    // gesture: dragging from 20 to 60 stores only 60.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        seekBar?.let {

                            when (i) {
                                0 -> {
                                    mmkv.shadowVeHeightSize = it.progress
                                }

                                1 -> {
                                    mmkv.shadowHoHeightSize = it.progress
                                }
                            }
                        }
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }

                })
                scaleHImg.setBackgroundResource(item.scaleHImg)
                scaleHTitle.setText(item.scaleHTitle)
                scaleHSeekbar.progress = when (i) {
                    0 -> mmkv.shadowVeWidthSize
                    1 -> mmkv.shadowHoWidthSize
                    else -> mmkv.shadowVeWidthSize
                }
                // Same pattern as the height bar, using shadowVeWidthSize and shadowHoWidthSize.
                scaleHSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        seekBar?.let {

                            when (i) {
                                0 -> {
                                    mmkv.shadowVeWidthSize = it.progress
                                }

                                1 -> {
                                    mmkv.shadowHoWidthSize = it.progress
                                }
                            }
                        }
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }

                })
                scaleRoundImg.setBackgroundResource(item.scaleRoundImg)
                scaleRoundTitle.setText(item.scaleRoundTitle)
                scaleRoundSeekbar.progress = when (i) {
                    0 -> mmkv.shadowVRoundSize
                    1 -> mmkv.shadowHRoundSize
                    else -> mmkv.shadowVRoundSize
                }
                scaleRoundSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    // This bar branches only on i == 0, so every other index saves to
                    // shadowHRoundSize, and each save also logs the new value.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        if (i == 0) {
                            mmkv.shadowVRoundSize = seekBar!!.progress
                            "竖屏状态改变圆角大小为${seekBar.progress}".log()
                        } else {
                            mmkv.shadowHRoundSize = seekBar!!.progress
                            "横屏状态改变圆角大小为${seekBar.progress}".log()

                        }
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }

                })
            }
        })

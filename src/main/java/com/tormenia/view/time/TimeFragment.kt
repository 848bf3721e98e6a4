/*
 * Shows a bottom dialog with four scrolling wheels that pick a start hour, start minute, end hour
 * and end minute. initUI builds each wheel through initAdapter. It preselects values parsed from
 * the stored wallDefaultTime when that string is exactly 10 characters long, and the current time
 * otherwise. Each wheel's adapter is kept in adapterMap by its TimeUnitType, and a scroll listener
 * moves the adapter's centerPosition to the snapped row when scrolling stops. Save reads those
 * centers back through getCenterValue, hands four two-digit strings to onTimeSelected, then
 * dismisses and calls onCloseListener.
 */
package com.tormenia.view.time

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.base.BaseBottomDialogFragment
import com.tormenia.databinding.FragmentTimeBinding
import com.tormenia.utils.mmkv

class TimeFragment(
    val onCloseListener: () -> Unit
) : BaseBottomDialogFragment<FragmentTimeBinding>() {

    /**
     * Receives start hour, start minute, end hour and end minute, in that order; when it is null,
     * save still closes the dialog.
     */
    var onTimeSelected: ((String, String, String, String) -> Unit)? = null
    

    /**
     * Holds one entry per wheel, written by initAdapter; getCenterValue reads the selection from
     * here, so a wheel missing from this map saves as 00.
     */
    private val adapterMap = mutableMapOf<TimeUnitType, TimeWheelAdapter>()
    private val layoutManagerMap = mutableMapOf<TimeUnitType, LinearLayoutManager>()

    override fun initUI() {
        val defaultTime = mmkv.wallDefaultTime
        // Characters 0–1, 3–4, 5–6 and 8–9 become the four defaults, and indices 2 and 7 are
        // skipped.
        if (defaultTime.isNotEmpty() && defaultTime.length == 10){
            val sh = defaultTime.substring(0, 2)
            val sm = defaultTime.substring(3, 5)
            val eh = defaultTime.substring(5, 7)
            val em = defaultTime.substring(8, 10)
            // 初始化四列
            initAdapter(bin.startHRcv, TimeUnitType.START_HOUR, sh)
            initAdapter(bin.startMinRcv, TimeUnitType.START_MINUTE, sm)
            initAdapter(bin.endHRcv, TimeUnitType.END_HOUR, eh)
            initAdapter(bin.endMinRcv, TimeUnitType.END_MINUTE, em)
        }else{
            initAdapter(bin.startHRcv, TimeUnitType.START_HOUR)
            initAdapter(bin.startMinRcv, TimeUnitType.START_MINUTE)
            initAdapter(bin.endHRcv, TimeUnitType.END_HOUR)
            initAdapter(bin.endMinRcv, TimeUnitType.END_MINUTE)
        }


        // 取消按钮
        bin.cancel.setOnClickListener {
            dismiss()
            onCloseListener.invoke()
        }

        // 保存按钮
        bin.save.setOnClickListener {
            val sh = getCenterValue(TimeUnitType.START_HOUR).padStart(2, '0')
            val sm = getCenterValue(TimeUnitType.START_MINUTE).padStart(2, '0')
            val eh = getCenterValue(TimeUnitType.END_HOUR).padStart(2, '0')
            val em = getCenterValue(TimeUnitType.END_MINUTE).padStart(2, '0')

            // The callback runs before dismiss, so the selection is delivered while the dialog is
            // still showing.
            onTimeSelected?.invoke(sh, sm, eh, em)
            dismiss()
            onCloseListener.invoke()
        }
    }

    private fun getCenterValue(type: TimeUnitType): String {
        val adapter = adapterMap[type] ?: return "00"
        // Positions repeat the value list, so the remainder picks the value: on a 24-value hour
        // wheel, position 1208 gives index 8, which is "08".
        return adapter.values[adapter.centerPosition % adapter.values.size]
    }

    /**
     * Sets up one wheel: vertical layout, an adapter for the type, snapping, registration in both
     * maps, the initial position and the scroll listener. The initial scroll is posted so that it
     * runs after the list has been laid out.
     */
    private fun initAdapter(
        recyclerView: RecyclerView,
        type: TimeUnitType,
        defaultValue: String? = null
    ) {

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        val adapter = TimeWheelAdapter(type = type)
        recyclerView.adapter = adapter

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        adapterMap[type] = adapter
        layoutManagerMap[type] = layoutManager

        // 默认定位
        recyclerView.post {
            // A default that is not among the wheel's values falls back to the current-time
            // position. A found default takes the same repeat as the current time, and becomes the
            // center that save reads.
            val basePos = if (defaultValue != null) {
                val index = adapter.values.indexOf(defaultValue)
                // Example with the current hour 14 on a 24-value wheel: centerPosition is 1214,
                // and 1214 minus 1214 % 24 (which is 14) gives 1200; adding index 8 of "08" gives
                // 1208.
                if (index >= 0) adapter.centerPosition - adapter.centerPosition % adapter.values.size + index else adapter.centerPosition
            } else {
                adapter.centerPosition
            }
            adapter.centerPosition = basePos
            // 居第三个位置（索引2）
            val targetPos = basePos - 2
            layoutManager.scrollToPosition(targetPos)
        }

        // 滚动停止后更新中心项
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Acts only once scrolling has settled; the snapped child's adapter position
                // becomes the new center, and the full rebind restyles every row by its new
                // distance from it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper.findSnapView(layoutManager)!!
                    val position = layoutManager.getPosition(snapView)
                    if (adapter.centerPosition != position) {
                        adapter.centerPosition = position
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // Keeps this list from dispatching nested scroll events to its parents.
        recyclerView.isNestedScrollingEnabled = false

    }

}

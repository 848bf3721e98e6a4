/*
 * Feeds a wheel-like RecyclerView whose rows repeat a list of zero-padded values repeatCount
 * times, so each position maps to its value by remainder. centerPosition marks the selected row.
 * It starts at the current hour or minute inside the middle repeat, and callers that move it must
 * notify the adapter before rows restyle. Each bound row takes its color, size and weight from its
 * distance to centerPosition, so the center row stands out and its neighbors fade.
 */
package com.tormenia.view.time

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

class TimeWheelAdapter(
    val repeatCount: Int = 100,
    val type: TimeUnitType
) : RecyclerView.Adapter<TimeWheelAdapter.ViewHolder>() {

    /**
     * Runs from 00 to 23 for hour types and from 00 to 59 for minute types.
     */
    internal val values: List<String>
    val totalSize: Int
    /**
     * Holds an adapter position, not a value index; the fragment reassigns it for defaults and
     * after scrolling.
     */
    var centerPosition: Int

    init {
        val now = Calendar.getInstance()
        val (range, nowValue) = when (type) {
            TimeUnitType.START_HOUR,
            TimeUnitType.END_HOUR -> IntRange(0, 23) to now.get(Calendar.HOUR_OF_DAY)

            TimeUnitType.START_MINUTE,
            TimeUnitType.END_MINUTE -> IntRange(0, 59) to now.get(Calendar.MINUTE)
        }

        values = range.map { String.format("%02d", it) }
        totalSize = values.size * repeatCount
        val nowStr = String.format("%02d", nowValue)
        val valueIndex = values.indexOf(nowStr)
        // Integer division snaps to the start of a repeat near the middle: hours with 100 repeats
        // give 2400 / 2 / 24 * 24 = 1200, so at 14:00 the center is 1214; minutes give 3000 plus
        // the current minute.
        centerPosition = totalSize / 2 / values.size * values.size + valueIndex
    }

    inner class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        /**
         * Row height is VER_SIZE dp converted to pixels, with 4 dp margins added above and below.
         */
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            VER_SIZE,
            context.resources.displayMetrics
        ).toInt()

        val tv = TextView(context).apply {

            val lp =
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size).apply {
                    topMargin =
                        dpToPx(4, context)   // 上间隔 4dp
                    bottomMargin = dpToPx(4, context) // 下间隔 4dp
                }
            layoutParams = lp
            gravity = Gravity.CENTER

        }
        tv.textSize = 16f
        return ViewHolder(tv)
    }

    /**
     * Truncates to whole pixels; for example, 4 dp at density 1.5 gives 6.
     */
    private fun dpToPx(dp: Int, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val realIndex = position % values.size
        val text = values[realIndex]
        holder.textView.text = text

        // Distance 0 is the selected row, and 1 and 2 are its neighbors; any row farther away
        // shares the outer size in light gray.
        val distance = Math.abs(position - centerPosition)
        when (distance) {
            0 -> {
                holder.textView.setTextColor(Color.BLACK)
                holder.textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    SIZE_CENTER_SP
                )
                holder.textView.setTypeface(null, Typeface.BOLD)
            }

            1 -> {
                holder.textView.setTextColor(Color.DKGRAY)
                holder.textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    SIZE_MIDDLE_SP
                )
                holder.textView.setTypeface(null, Typeface.NORMAL)
            }

            2 -> {
                holder.textView.setTextColor(Color.GRAY)
                holder.textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    SIZE_OUTER_SP
                )
                holder.textView.setTypeface(null, Typeface.NORMAL)
            }

            else -> {
                holder.textView.setTextColor(Color.LTGRAY)
                holder.textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    SIZE_OUTER_SP
                )
                holder.textView.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    /**
     * Covers the whole repeated range: 2400 rows for hours or 6000 for minutes with the default
     * repeatCount.
     */
    override fun getItemCount(): Int = totalSize

    companion object {
        const val SIZE_CENTER_SP = 30f
        const val SIZE_MIDDLE_SP = 22f
        const val SIZE_OUTER_SP = 18f
        const val VER_SIZE = 35f
    }
}

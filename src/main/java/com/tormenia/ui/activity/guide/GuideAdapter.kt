/*
 * Supplies the guide pager with four fixed pages and uses each page's layout resource id as its
 * view type, so onCreateViewHolder can inflate it directly. Binding wires any skip view to
 * onSkipClick, and wires the start button to onLastPageButtonClick only on the last page. A page
 * without these ids is left without handlers.
 */
package com.tormenia.ui.activity.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R

class GuideAdapter(
    private val onLastPageButtonClick: () -> Unit,  // 最后一页开始按钮点击事件
    private val onSkipClick: () -> Unit  // 跳过按钮点击事件
) : RecyclerView.Adapter<GuideAdapter.GuideViewHolder>() {

    private val layouts = listOf(
        R.layout.page_guide_one,
        R.layout.page_guide_two,
        R.layout.page_guide_three,
        R.layout.page_guide_four
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        // viewType is the layout id from getItemViewType; for example, position 2 inflates
        // page_guide_three.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return GuideViewHolder(view)
    }

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        // 为skipButton设置点击事件
        holder.itemView.findViewById<TextView?>(R.id.btnSkip)?.setOnClickListener {
            onSkipClick.invoke()  // 执行跳过按钮点击事件
        }

        // 为最后一页的button设置点击事件
        if (position == layouts.lastIndex) {
            holder.itemView.findViewById<Button?>(R.id.btnStart)?.setOnClickListener {
                onLastPageButtonClick.invoke()  // 执行最后一页按钮点击事件
            }
        }
    }

    override fun getItemViewType(position: Int): Int = layouts[position]

    override fun getItemCount(): Int = layouts.size


    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

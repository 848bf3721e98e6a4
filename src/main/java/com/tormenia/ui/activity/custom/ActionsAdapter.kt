/*
 * Shows a fixed list of ActionItem in item_action rows, writing title and description into two
 * TextViews. A tap passes the item to onItemClick; the adapter never calls the item's own onClick.
 */
package com.tormenia.ui.activity.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R

class ActionsAdapter(
    private val items: List<ActionItem>,
    private val onItemClick: (ActionItem) -> Unit
) : RecyclerView.Adapter<ActionsAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * attachToRoot is false so RecyclerView attaches the row itself while layout params still come
     * from parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_action, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.findViewById<TextView>(R.id.title).text = item.title
        holder.view.findViewById<TextView>(R.id.description).text = item.description
        /**
         * The listener is reset on every bind, so a recycled row reports the item it currently
         * shows.
         */
        holder.view.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size
}

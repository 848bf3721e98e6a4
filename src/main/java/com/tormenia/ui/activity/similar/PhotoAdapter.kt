/*
 * Shows the similar-photo list in a RecyclerView, each row with a thumbnail, file name and
 * checkbox. Checked state lives in the adapter as a set of paths rather than in the reused row
 * views. Each toggle updates that set and then reports to the caller's callback, and
 * getCheckedPhotos reads the same set.
 */
package com.tormenia.ui.activity.similar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tormenia.R
import com.tormenia.data.local.similar.SimilarPhotoInfo

class PhotoAdapter(
    private val photos: List<SimilarPhotoInfo>,
    private val onCheckedChange: (SimilarPhotoInfo, Boolean) -> Unit
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {
    /**
     * Keyed by path, so entries with the same path share one checked state; it starts empty, so
     * nothing is checked until the user toggles a box.
     */
    private val checkedItems = mutableSetOf<String>()

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val tvPhotoName: TextView = itemView.findViewById(R.id.tvPhotoName)
        
        fun bind(photo: SimilarPhotoInfo, isChecked: Boolean) {
            tvPhotoName.text = photo.path.substringAfterLast('/')
            // Drop the listener of a recycled holder so restoring the state does not touch the previous photo
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = isChecked
            
            // The set is updated before the callback runs, so a callback that calls
            // getCheckedPhotos already sees this change.
            checkbox.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    checkedItems.add(photo.path)
                } else {
                    checkedItems.remove(photo.path)
                }
                onCheckedChange(photo, checked)
            }

            // thumbnail(0.1f) first shows a tenth-size load while the full image loads.
            Glide.with(itemView.context)
                .load(photo.uri)
                .thumbnail(0.1f)
                .centerCrop()
                .into(ivPhoto)
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_similar_photo, parent, false)
        return PhotoViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = photos[position]
        // State comes from the set on every bind because a holder may have last shown another
        // position.
        holder.bind(photo, checkedItems.contains(photo.path))
    }
    
    override fun getItemCount(): Int = photos.size
    
    /**
     * Filtering photos keeps the list order, not the order the boxes were checked.
     */
    fun getCheckedPhotos(): List<SimilarPhotoInfo> = photos.filter { checkedItems.contains(it.path) }
}

/*
 * Room entity in similar_photo_hashes holding one hash row per file path, since path is the
 * primary key.
 */
package com.tormenia.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "similar_photo_hashes")
data class SimilarPhotoHash(
    @PrimaryKey val path: String,
    val hash:      String,
    val lastModified: Long,
    val dbId: String = "",
    val createdAt: Long = 0,
)

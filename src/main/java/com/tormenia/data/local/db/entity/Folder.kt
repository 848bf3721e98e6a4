/*
 * Room entity for the folders table; an id left at 0 is generated on insert.
 */
package com.tormenia.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "folders")
data class Folder(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val path: String,
    var deleteIndex: Int = 0,
    val imgUrl: String,
)

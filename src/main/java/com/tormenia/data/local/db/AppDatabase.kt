/*
 * Room database holding two tables, Folder and SimilarPhotoHash, at schema version 1 with no
 * exported schema. Room supplies the implementations of the two DAO accessors.
 */
package com.tormenia.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.tormenia.data.local.db.dao.FolderDao
import com.tormenia.data.local.db.dao.SimilarPhotoHashDao
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.data.local.db.entity.SimilarPhotoHash

@Database(entities = [Folder::class, SimilarPhotoHash::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun folderDao(): FolderDao

    abstract fun similarPhotoHashDao(): SimilarPhotoHashDao
}

/*
 * Stores one hash row per photo path. getByPath returns null when the path has no row, insert
 * overwrites an existing row, and deleteByPath removes it.
 */
package com.tormenia.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tormenia.data.local.db.entity.SimilarPhotoHash

@Dao
interface SimilarPhotoHashDao {
    @Query("SELECT * FROM similar_photo_hashes WHERE path = :path")
    suspend fun getByPath(path: String): SimilarPhotoHash?

    /** A re-hashed photo replaces its row: the path is the key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(hash: SimilarPhotoHash)

    /**
     * Deleting a path that has no row changes nothing and does not throw.
     */
    @Query("DELETE FROM similar_photo_hashes WHERE path = :path")
    suspend fun deleteByPath(path: String)
}

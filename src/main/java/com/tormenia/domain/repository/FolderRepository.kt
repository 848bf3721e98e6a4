/*
 * Passes folder inserts, updates, deletes and lookups straight to the injected FolderDao with no
 * logic of its own; every method suspends, so callers must run it inside a coroutine.
 */
package com.tormenia.domain.repository

import com.tormenia.data.local.db.dao.FolderDao
import com.tormenia.data.local.db.entity.Folder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FolderRepository @Inject constructor(private val dao: FolderDao) {

    suspend fun insert(folder: Folder) {
        dao.insert(folder)
    }

    suspend fun update(folder: Folder) {
        dao.update(folder)
    }

    suspend fun delete(folder: Folder) {
        dao.delete(folder)
    }

    suspend fun getAll(): List<Folder> {
        return dao.getAll()
    }
    
    /**
     * The nullable result comes unchanged from the DAO lookup by id.
     */
    suspend fun getById(id: Int): Folder? {
        return dao.getById(id)
    }
}

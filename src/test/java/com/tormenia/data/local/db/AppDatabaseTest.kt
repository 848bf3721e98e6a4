/*
 * Runs each DAO call against a fresh in-memory Room database, closed after every test, and reads
 * rows back to check inserts, updates, replaces and deletes.
 */
package com.tormenia.data.local.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.data.local.db.entity.SimilarPhotoHash
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each DAO query as FolderRepository and the similar-photo screens use it, on an in-memory database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

    @After
    fun close() = db.close()

    @Test
    fun folderDaoKeepsRowsByGeneratedId() = runBlocking {
        val dao = db.folderDao()
        dao.insert(Folder(name = "Camera", path = "content://tree/camera", imgUrl = "content://img/1"))
        dao.insert(Folder(name = "Screens", path = "content://tree/screens", imgUrl = ""))
        // Destructuring takes the first two rows, so getAll must return them in insert order.
        val (camera, screens) = dao.getAll()
        assertEquals(listOf("Camera", "Screens"), listOf(camera.name, screens.name))

        dao.update(camera.copy(name = "DCIM", deleteIndex = 7))
        // copy keeps the generated id, so update changes that row, and getById returns it equal to
        // the copy.
        assertEquals(camera.copy(name = "DCIM", deleteIndex = 7), dao.getById(camera.id))

        dao.delete(screens)
        assertNull(dao.getById(screens.id))
        // After the delete, only the camera row's id is left.
        assertEquals(listOf(camera.id), dao.getAll().map { it.id })
    }

    @Test
    fun similarPhotoHashDaoReplacesAndDeletesByPath() = runBlocking {
        val dao = db.similarPhotoHashDao()
        dao.insert(SimilarPhotoHash("/a.jpg", "00ff", 1L))
        dao.insert(SimilarPhotoHash("/b.jpg", "0f0f", 2L))
        // A re-hash of the same file replaces its cached row.
        dao.insert(SimilarPhotoHash("/a.jpg", "ffff", 3L))
        assertEquals(SimilarPhotoHash("/a.jpg", "ffff", 3L), dao.getByPath("/a.jpg"))

        dao.deleteByPath("/a.jpg")
        assertNull(dao.getByPath("/a.jpg"))
        // Deleting /a.jpg leaves /b.jpg and its hash.
        assertEquals("0f0f", dao.getByPath("/b.jpg")?.hash)
    }
}

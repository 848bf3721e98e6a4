package com.tormenia.ui.activity.move

import com.tormenia.ui.activity.delete.FolderProvider
import com.tormenia.ui.activity.delete.names
import com.tormenia.ui.activity.delete.photoFolder
import com.tormenia.ui.activity.delete.tapPhoto
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.FileMoveManager
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MoveActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var controller: ActivityController<MoveActivity>

    private fun open(vararg photos: String): MoveActivity {
        mmkv.moveFromUrl = photoFolder(tmp, "from", *photos).toString()
        mmkv.moveTargetUrl = photoFolder(tmp, "to").toString()
        mmkv.moveShowInfo = false
        controller = Robolectric.buildActivity(MoveActivity::class.java).setup()
        val screen = controller.get()
        waitFor { screen.bin.rcv.adapter?.itemCount == photos.size }
        return screen
    }

    @Test
    fun tapCopiesThePhotoToTheTargetAndDropsItAndThoseAbove() {
        val screen = open("a.jpg", "b.jpg", "c.jpg", "d.jpg")

        screen.bin.rcv.tapPhoto(2)
        waitFor { screen.bin.rcv.adapter?.itemCount == 1 }
        assertEquals(listOf("move_c.jpg"), tmp.names("to"))
        assertEquals(listOf("d.jpg"), tmp.names("from"))
        assertEquals(1L, FileMoveManager.getStatistics().successCount)
        assertEquals(3L, FileDeleteManager.getStatistics().successCount)
    }

    @Test
    fun aTargetThatCannotBeWrittenKeepsThePhotos() {
        val screen = open("a.jpg", "b.jpg")
        FolderProvider.writable = false
        screen.bin.rcv.tapPhoto(1)
        waitFor { FileMoveManager.getStatistics().failCount == 1L }
        assertEquals(listOf("a.jpg", "b.jpg"), tmp.names("from"))
        assertEquals(2, screen.bin.rcv.adapter!!.itemCount)
        assertEquals(0L, FileDeleteManager.getStatistics().successCount)
    }

    @Test
    fun anotherSourceFolderPickedInTheMenuIsShownOnReturn() {
        val screen = open("a.jpg", "b.jpg")
        mmkv.moveFromUrl = photoFolder(tmp, "other", "c.jpg").toString()
        controller.pause().resume()
        waitFor { screen.bin.rcv.adapter?.itemCount == 1 }
        screen.bin.rcv.tapPhoto(0)
        waitFor { tmp.names("other").isEmpty() }
        assertEquals(listOf("move_c.jpg"), tmp.names("to"))
    }
}

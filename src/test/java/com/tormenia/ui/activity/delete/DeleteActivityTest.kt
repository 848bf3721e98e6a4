package com.tormenia.ui.activity.delete

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class DeleteActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun open() = Robolectric.buildActivity(DeleteActivity::class.java).setup().get()

    @Test
    fun tapDeletesThatPhotoThenThreeGoFromIt() {
        val folder = libraryFolder(photoFolder(tmp, "pics", *Array(8) { "p$it.jpg" }))
        mmkv.deleteFolderId = folder.id
        val screen = open()
        waitFor { screen.bin.number.text.toString() == "8" }

        screen.bin.rcv.tapPhoto(2)
        assertEquals("7", screen.bin.number.text.toString())
        waitFor { folders { it.getById(folder.id) }!!.deleteIndex == 2 }

        screen.bin.three.performClick()
        assertEquals("4", screen.bin.number.text.toString())
        assertEquals(listOf("p0.jpg", "p1.jpg", "p6.jpg", "p7.jpg"), tmp.names("pics"))
        assertEquals(4L, FileDeleteManager.getStatistics().successCount)
        assertEquals(4, screen.bin.rcv.adapter!!.itemCount)
    }

    @Test
    fun batchStartsAtTheSavedResumePointAndStopsAtTheEnd() {
        mmkv.deleteFolderId = libraryFolder(photoFolder(tmp, "pics", "a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg"), 3).id
        val screen = open()
        waitFor { screen.bin.number.text.toString() == "5" }

        screen.bin.five.performClick()
        assertEquals(listOf("a.jpg", "b.jpg", "c.jpg"), tmp.names("pics"))
        assertEquals("3", screen.bin.number.text.toString())
    }

    @Test
    fun withoutAFolderItOffersThePicker() {
        val screen = open()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ralterix.echo.R.id.btn_positive).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(FolderActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("INTENTION", -1))

        // The menu's show-content choice saves with no list loaded yet.
        screen.bin.moreMenu.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.show_content, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.save).performClick()
    }

    @Test
    fun switchingToAFolderWithoutPhotosEmptiesTheShownList() {
        mmkv.deleteFolderId = libraryFolder(photoFolder(tmp, "pics", *Array(20) { "p$it.jpg" })).id
        val controller = Robolectric.buildActivity(DeleteActivity::class.java).setup()
        val rcv = controller.get().bin.rcv
        waitFor { controller.get().bin.number.text.toString() == "20" && rcv.childCount > 0 }

        mmkv.deleteFolderId = libraryFolder(photoFolder(tmp, "none")).id
        controller.pause().resume()
        waitFor { controller.get().bin.number.text.toString() == "0" }
        // A scroll meets no row of the old folder.
        rcv.scrollBy(0, 300)
        assertEquals(0, rcv.childCount)
    }

    @Test
    fun lazyRowTapReportsItsPlaceAfterAnEarlierRowGoes() {
        val taps = mutableListOf<Int>()
        val adapter = LazyDeleteAdapter({ taps += it })
        val rcv = RecyclerView(open()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        listOf(listOf("a", "b", "c"), listOf("b", "c")).forEach { list ->
            adapter.submitList(list)
            waitFor { adapter.currentList == list }
            rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            rcv.layout(0, 0, 1000, 1000)
        }
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img).performClick()
        assertEquals(listOf(1), taps)
    }
}

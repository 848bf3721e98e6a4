package com.tormenia.ui.activity.custom

import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.ui.activity.delete.names
import com.tormenia.ui.activity.delete.photoFolder
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomMoveActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun open(source: Uri, vararg targets: Uri): CustomMoveActivity {
        mmkv.moveInfo = false
        mmkv.customMoveFromUrl = source.toString()
        mmkv.moveUrls = targets.mapIndexed { i, it -> Folder(i + 1, "t$i", it.toString(), 0, "") }.toMutableList()
        return Robolectric.buildActivity(CustomMoveActivity::class.java).setup().get()
    }

    @Test
    fun folderButtonsFillTheGridAndEachMovesTheCurrentPhotoThere() {
        val screen = open(photoFolder(tmp, "src", "a.jpg", "b.jpg"), photoFolder(tmp, "dst"), photoFolder(tmp, "dst2"), photoFolder(tmp, "dst3"))
        val buttons = screen.bin.folderContainer
        // The loading dialogs keep a user's taps off the buttons until the target filter is done.
        waitFor { screen.imageList.size == 2 && buttons.childCount == 4 && ShadowDialog.getLatestDialog()?.isShowing != true }
        // Delete first, then the targets in their order, each in a cell of its own.
        val places = (0 until 4).map { buttons.getChildAt(it).run { x to y } }
        assertEquals(4, places.distinct().size)
        assertEquals(places.sortedWith(compareBy({ it.second }, { it.first })), places)

        // A tap at the second target's place reaches that button, not one drawn over it.
        val second = buttons.getChildAt(2)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            buttons.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, second.x + second.width / 2, second.y + second.height / 2, 0))
        }
        waitFor { screen.imageList.size == 1 }
        assertEquals(listOf("move_a.jpg"), tmp.names("dst2"))
        assertEquals(listOf("b.jpg"), tmp.names("src"))

        buttons.getChildAt(0).performClick()
        assertTrue(screen.imageList.isEmpty())
        assertEquals(emptyList<String>(), tmp.names("src"))
    }

    @Test
    fun photosATargetAlreadyHoldsAreLeftOut() {
        val screen = open(photoFolder(tmp, "src", "a.jpg", "b.jpg"), photoFolder(tmp, "dst", "a.jpg"))
        waitFor { screen.imageList.size == 1 }
        assertTrue(screen.imageList.single().endsWith("b.jpg"))
    }

    @Test
    fun draggingARowToTheTopMakesItTheSource() {
        mmkv.customMoveFromUrl = "A"
        mmkv.moveUrls = mutableListOf(Folder(1, "B", "B", 0, ""), Folder(2, "C", "C", 0, ""))
        val screen = Robolectric.buildActivity(CustomMoveSettingActivity::class.java).setup().get()
        val rcv = screen.bin.rcv
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        rcv.layout(0, 0, 1000, 1000)
        shadowOf(Looper.getMainLooper()).idle()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(rcv.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        val dragged = rcv.findViewHolderForAdapterPosition(1)!!

        callback.onMove(rcv, dragged, rcv.findViewHolderForAdapterPosition(0)!!)
        callback.clearView(rcv, dragged)
        assertEquals("B", mmkv.customMoveFromUrl)
        assertEquals(listOf("A", "C"), mmkv.moveUrls.map { it.path })
    }
}

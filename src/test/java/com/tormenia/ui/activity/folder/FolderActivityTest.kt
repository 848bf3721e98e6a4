package com.tormenia.ui.activity.folder

import android.content.Intent
import android.os.Looper
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolderActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Opens the library with [intention], adds a folder through its picker and returns both. */
    private fun libraryWithFolder(intention: Int): Pair<FolderActivity, android.net.Uri> {
        val tree = TreeProvider.serve(tmp.newFolder("pics"))
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), FolderActivity::class.java)
            .putExtra("INTENTION", intention)
        val library = Robolectric.buildActivity(FolderActivity::class.java, intent).setup().get()
        library.bin.add.performClick()
        answerPicker(library, tree)
        enterName("Pics")
        waitFor { (library.bin.rcv.adapter as FolderAdapter?)?.list?.any { it.name == "Pics" } == true }
        return library to tree
    }

    private fun tapFirst(library: FolderActivity) {
        library.bin.rcv.measure(0, 0)
        library.bin.rcv.layout(0, 0, 1000, 1000)
        shadowOf(Looper.getMainLooper()).idle()
        library.bin.rcv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun pickWithIntentionStoresItsSetting() {
        val (library, tree) = libraryWithFolder(7)
        tapFirst(library)
        assertEquals(tree.toString(), mmkv.renameUrl)
        assertTrue(library.isFinishing)
    }

    @Test
    fun customMoveTargetPickedTwiceIsStoredOnce() {
        mmkv.customMoveFromUrl = "source"
        val (library, tree) = libraryWithFolder(9)
        tapFirst(library)
        assertEquals(listOf(tree.toString()), mmkv.moveUrls.map { it.path })
        val again = Robolectric.buildActivity(FolderActivity::class.java, library.intent).setup().get()
        waitFor { (again.bin.rcv.adapter as FolderAdapter?)?.list?.isNotEmpty() == true }
        tapFirst(again)
        assertEquals(1, mmkv.moveUrls.size)
        assertFalse(again.isFinishing)
    }
}

/*
 * Tests the home tab of MainActivity. One test checks that each tile starts its screen, in list
 * order. The other checks that a folder added from the home tab shows up in FolderActivity's
 * library. home is a property, so JUnit builds a fresh MainActivity for every test method. The
 * folder test answers the system folder picker with a TreeProvider URI through answerPicker and
 * names the folder with enterName. It then waits on the home tab's FolderViewModel before opening
 * the library.
 */
package com.tormenia.ui.fragment.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R
import com.tormenia.MainActivity
import com.tormenia.ui.activity.camera.CameraWallActivity
import com.tormenia.ui.activity.custom.CustomMoveActivity
import com.tormenia.ui.activity.delete.DeleteActivity
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.ui.activity.folder.FolderAdapter
import com.tormenia.ui.activity.folder.FolderViewModel
import com.tormenia.ui.activity.folder.TreeProvider
import com.tormenia.ui.activity.folder.answerPicker
import com.tormenia.ui.activity.folder.enterName
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.ui.activity.large.LargeImageActivity
import com.tormenia.ui.activity.move.MoveActivity
import com.tormenia.ui.activity.rename.RenameActivity
import com.tormenia.ui.activity.shadow.ShadowActivity
import com.tormenia.ui.activity.share.ShareActivity
import com.tormenia.ui.activity.similar.SimilarActivity
import com.tormenia.ui.widget.WidgetConfigureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun eachTileOpensItsScreen() {
        // Lists the expected screens in tile order; the count check below makes any extra or
        // missing tile fail.
        val screens = listOf(
            DeleteActivity::class.java, MoveActivity::class.java, LargeImageActivity::class.java,
            ShadowActivity::class.java, CameraWallActivity::class.java, RenameActivity::class.java,
            CustomMoveActivity::class.java, ShareActivity::class.java, SimilarActivity::class.java,
            FolderActivity::class.java, WidgetConfigureActivity::class.java
        )
        val rcv = home.findViewById<RecyclerView>(R.id.rcv)
        assertEquals(screens.size, rcv.adapter!!.itemCount)
        screens.forEachIndexed { i, screen ->
            rcv.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            rcv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            // Each click must start exactly that activity class; nextStartedActivity takes the
            // intent off Robolectric's queue, so each check sees only the next start.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun folderAddedFromHomeIsListedWithItsCover() {
        val folder = tmp.newFolder("trip")
        tmp.newFile("trip/notes.txt")
        // Adds the text file and a one-byte a.jpg; only the picture may become the cover.
        tmp.newFile("trip/a.jpg").writeBytes(byteArrayOf(1))
        val tree = TreeProvider.serve(folder)

        home.findViewById<android.view.View>(R.id.add).performClick()
        answerPicker(home, tree)
        enterName("Trip")
        // The home tab is the first child fragment of the primary navigation fragment, and its
        // FolderViewModel holds the folders it loaded.
        val homeTab = home.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
        val homeFolders = ViewModelProvider(homeTab)[FolderViewModel::class.java].folders
        waitFor { homeFolders.value.isNotEmpty() }
        val library = Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        // A separate library screen reads the saved folders; its adapter may still be null while
        // the wait runs.
        waitFor { (library.bin.rcv.adapter as FolderAdapter?)?.list?.isNotEmpty() == true }

        val saved = (library.bin.rcv.adapter as FolderAdapter).list.single()
        assertEquals("Trip", saved.name)
        // The stored path is the tree URI as a string.
        assertEquals(tree.toString(), saved.path)
        assertTrue(saved.imgUrl, saved.imgUrl.endsWith("a.jpg"))
    }
}

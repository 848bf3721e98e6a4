/*
 * Runs the similar-photo screen against a temporary folder served through TreeProvider, in
 * Robolectric's native graphics mode. The @Before folder holds a.png, a byte-exact copy of it, a
 * different b.png and a text file, so a scan yields one group of two. scanned builds the screen,
 * starts a scan and waits for the delete bar. The tests then tick photos or auto-clean, confirm
 * the dialog, and check both the files left on disk and the rows of the similar_photo_hashes
 * table, read through the screen's database. The last test changes stored settings between pause
 * and resume. It then compares createdAt values to tell cached hashes from ones made again.
 */
package com.tormenia.ui.activity.similar

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R
import com.tormenia.ui.activity.folder.TreeProvider
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.utils.mmkv
import com.tormenia.utils.similar.writePicture
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SimilarActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Folder scanned by every test; folder() creates it before each test.
     */
    private lateinit var dir: File

    /** A folder with a photo, its exact copy, a different photo and a text file, picked for the scan. */
    @Before
    fun folder() {
        dir = tmp.newFolder("pics")
        // writePicture returns the written file, so copyTo makes an exact copy that forms the
        // similar pair; b.png uses a different picture.
        writePicture(File(dir, "a.png"), 1).copyTo(File(dir, "a_copy.png"))
        writePicture(File(dir, "b.png"), 2)
        // A non-picture file that the scan must skip and the deletes must leave in place.
        File(dir, "notes.txt").writeText("not a photo")
        mmkv.similarFromUrl = TreeProvider.serve(dir).toString()
        mmkv.similarInfo = false
    }

    /**
     * Kept so a test can pause and resume the same screen that scanned() built.
     */
    private lateinit var controller: ActivityController<SimilarActivity>

    /** Opens the screen and scans the folder until the groups are shown. */
    private fun scanned(): SimilarActivity {
        controller = Robolectric.buildActivity(SimilarActivity::class.java).setup()
        val screen = controller.get()
        screen.bin.btnStartScan.performClick()
        // The delete bar becomes visible once groups are shown, so this wait marks the end of the
        // scan.
        waitFor { screen.bin.llDeleteBar.visibility == View.VISIBLE }
        return screen
    }

    /** File names of the rows in the hash cache. */
    private fun cachedNames(screen: SimilarActivity) =
        screen.database.openHelper.readableDatabase.query("SELECT path FROM similar_photo_hashes").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0).substringAfterLast('/') else null }.toList().sorted()
        }

    /** The hash cache's creation times, in path order. */
    private fun createdAt(screen: SimilarActivity) =
        screen.database.openHelper.readableDatabase.query("SELECT createdAt FROM similar_photo_hashes ORDER BY path").use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }

    /** Taps the scan button and waits until its loading dialog is gone. */
    private fun SimilarActivity.rescan(): SimilarActivity {
        bin.btnStartScan.performClick()
        // Assumes the latest dialog is the scan's loading dialog.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        return this
    }

    /**
     * Clicks the positive button of the most recent dialog, which is the delete confirmation in
     * these tests.
     */
    private fun confirm() =
        ShadowDialog.getLatestDialog().findViewById<View>(com.ralterix.echo.R.id.btn_positive).performClick()

    /** The photo strip of the first group row. */
    private fun SimilarActivity.firstGroup(): RecyclerView =
        bin.recyclerView.getChildAt(0).findViewById(R.id.recyclerViewPhotos)

    @Test
    fun scanGroupsTheCopyAndAutoCleanKeepsTheFirst() {
        val screen = scanned()
        // Only the copy pair forms a group; b.png stands alone and is not listed.
        assertEquals(1, screen.bin.recyclerView.adapter!!.itemCount)
        val strip = screen.firstGroup()
        assertEquals(listOf("a.png", "a_copy.png"), (0 until strip.childCount).map {
            strip.getChildAt(it).findViewById<TextView>(R.id.tvPhotoName).text.toString()
        })
        // All three pictures are hashed and cached, and the text file gets no row.
        assertEquals(listOf("a.png", "a_copy.png", "b.png"), cachedNames(screen))

        screen.bin.btnAutoClean.performClick()
        confirm()
        waitFor { !File(dir, "a_copy.png").exists() && screen.bin.llDeleteBar.visibility == View.GONE }
        // Auto clean keeps the first photo of the group, a.png, and deletes a_copy.png together
        // with its cache row.
        assertEquals(listOf("a.png", "b.png", "notes.txt"), dir.list()!!.sorted())
        assertEquals(listOf("a.png", "b.png"), cachedNames(screen))
    }

    @Test
    fun tickedPhotoIsDeletedWithItsCacheRow() {
        val screen = scanned()
        // Ticks a.png, the first photo of the only group.
        screen.firstGroup().getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        screen.bin.btnDelete.performClick()
        confirm()
        waitFor { !File(dir, "a.png").exists() && screen.bin.llDeleteBar.visibility == View.GONE }
        assertEquals(listOf("a_copy.png", "b.png", "notes.txt"), dir.list()!!.sorted())
        assertEquals(listOf("a_copy.png", "b.png"), cachedNames(screen))
    }

    @Test
    fun ticksInEveryGroupStayWhenARowIsRecycled() {
        // A second exact copy gives a second group, b.png with b_copy.png.
        File(dir, "b.png").copyTo(File(dir, "b_copy.png"))
        val screen = scanned()
        val rows = screen.bin.recyclerView
        // Holds the holders of both group rows, so one photo can be ticked in each before a holder
        // is rebound.
        val holders = (0..1).map { rows.findViewHolderForAdapterPosition(it) as SimilarGroupAdapter.GroupViewHolder }
        holders.forEach {
            it.itemView.findViewById<RecyclerView>(R.id.recyclerViewPhotos).getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        }
        (rows.adapter as SimilarGroupAdapter).onBindViewHolder(holders[0], 1) // the first row's holder shows the second group
        screen.bin.btnDelete.performClick()
        confirm()
        // After the delete no group is left, and the list's adapter becomes null.
        waitFor { rows.adapter == null }
        // Both ticks survived the rebind, so a.png and b.png are both gone.
        assertEquals(listOf("a_copy.png", "b_copy.png", "notes.txt"), dir.list()!!.sorted())
    }

    @Test
    fun changedSettingsGiveTheSummaryOrTheRescanOffer() {
        val screen = scanned()
        // Changing only the auto-delete similarity and resuming shows the threshold-changed
        // summary, built from the format arguments below.
        mmkv.similarAutoDeleteMinSimilarity = 80
        controller.pause().resume()
        assertEquals(screen.getString(R.string.similar_threshold_changed, 90, "降低", 80, 1, 1), screen.bin.tvStatus.text.toString())

        // A new hash size makes resume offer a rescan; the negative button declines it and leaves
        // the settings-changed hint.
        mmkv.similarHashSize = 16
        controller.pause().resume()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ralterix.echo.R.id.btn_negative).performClick()
        assertEquals(screen.getString(R.string.similar_settings_changed_hint), screen.bin.tvStatus.text.toString())

        // Hashes cached at the old size are made again, so a new copy joins the pair.
        File(dir, "a.png").copyTo(File(dir, "a_copy2.png"))
        assertEquals(3, screen.rescan().firstGroup().adapter!!.itemCount)
        // At the same size every hash comes from the cache.
        val made = createdAt(screen)
        screen.rescan()
        // Equal createdAt values show that no cache row was written again.
        assertEquals(made, createdAt(screen))
    }
}

/*
 * Drives the slideshow screen and its settings screen under Robolectric. The picture source is
 * stored in mmkv.shadowUrl as the URI that PictureFolder.serve returns for a temporary folder.
 * Each test calls useFolder before it builds a screen. slideshow then waits until the pager has an
 * adapter. The first test checks the start page and the timed advance against the main looper's
 * clock. The second changes settings through the settings list's rows and dialogs, then opens a
 * new slideshow to see them applied.
 */
package com.tormenia.ui.activity.shadow

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tormenia.R
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.ui.widget.PictureFolder
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The picture slideshow over a folder served as the system's folder picker would, and its settings. */
@RunWith(RobolectricTestRunner::class)
class ShadowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Stores the served folder's URI as the slideshow source; count sets the length of the list
     * handed to serve, and with 3 the slideshow below shows three pages.
     */
    private fun useFolder(count: Int) {
        mmkv.shadowUrl = PictureFolder.serve(tmp.newFolder("slides"), List(count) { 40 + it }).toString()
    }

    /**
     * Builds and sets up the activity with the optional intent, then polls with waitFor until the
     * pager has an adapter, so assertions on currentItem see loaded pages.
     */
    private fun slideshow(intent: Intent? = null): ViewPager2 {
        val activity = Robolectric.buildActivity(ShadowActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        waitFor { pager.adapter != null }
        return pager
    }

    /**
     * Returns the item view of the holder at an adapter position; the !! fails the test if that
     * row is not laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun slideshow_opens_at_the_asked_image_advances_every_switch_time_and_wraps_around() {
        useFolder(3)
        mmkv.switchTimeShadow = 2
        mmkv.largeIndex = 0
        // The imgIndex extra chooses the first page shown, here 1 of the pages 0 to 2.
        val pager = slideshow(Intent().putExtra("imgIndex", 1))
        assertEquals(1, pager.currentItem)
        // With a switch time of 2 s, advancing the looper clock by 2 s moves page 1 to 2, and
        // another 2 s wraps from the last page back to 0.
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(2, pager.currentItem)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun settings_change_is_stored_and_applied_to_the_slideshow() {
        mmkv.showTypeShadow = 0
        mmkv.shadowIsAuto = true
        useFolder(1)
        val settings = Robolectric.buildActivity(ShadowSettingActivity::class.java).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.textRcv)
        rows.row(2).performClick() // 显示模式: 0 -> 1, the picture alone
        rows.row(3).performClick() // 比例显示模式: auto -> manual
        assertEquals(1, mmkv.showTypeShadow)
        assertFalse(mmkv.shadowIsAuto)
        assertEquals(getShadowTypeValue(1), rows.row(2).findViewById<TextView>(R.id.value).text)
        for (entry in listOf("7", "", "0")) { // 切换时间: only a number of seconds above 0 is kept
            rows.row(1).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(com.ralterix.echo.R.id.content).setText(entry)
            dialog.findViewById<View>(com.ralterix.echo.R.id.btn_positive).performClick()
        }
        // The empty and 0 entries were refused, so the 7 stored by the first entry is still in
        // place.
        assertEquals(7L, mmkv.switchTimeShadow)

        val pager = slideshow()
        // Idling lets the new pager lay out its first page, so row(0) has a holder.
        shadowOf(Looper.getMainLooper()).idle()
        val page = (pager.getChildAt(0) as RecyclerView).row(0)
        val img = page.findViewById<View>(R.id.img)
        // With show type 1 the view with id img is GONE.
        assertEquals(View.GONE, img.visibility)
        val screen = settings.resources.displayMetrics
        // In manual ratio mode the width is shadowVeWidthSize percent of the screen width in
        // pixels, truncated; for example 50 on a 1080-pixel screen gives 540.
        assertEquals((mmkv.shadowVeWidthSize / 100f * screen.widthPixels).toInt(), img.layoutParams.width)
    }
}

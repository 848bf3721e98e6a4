package com.tormenia.ui.widget

import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.tormenia.R
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.utils.mmkv
import com.tormenia.view.time.TimeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The home-screen picture widget as a launcher holds it, and the system wallpaper it sets. */
@RunWith(RobolectricTestRunner::class)
class WallWidgetTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = AppWidgetManager.getInstance(context)
    private val wallpaper get() = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM)

    /** Places a widget with the size a launcher reports (none yet unless [sized]), sends it the system's first update. */
    private fun placeWidget(sized: Boolean = true): Int {
        shadowOf(manager).setAllowedToBindAppWidgets(true)
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        val options = Bundle().apply {
            if (sized) putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110)
            if (sized) putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110)
        }
        manager.bindAppWidgetIdIfAllowed(1, ComponentName(context, WallWidget::class.java), options)
        WallWidget().onUpdate(context, manager, intArrayOf(1))
        return 1
    }

    private fun shown(id: Int): View? = shadowOf(manager).getViewFor(id)
        ?.takeIf { (it.findViewById<ImageView>(R.id.img).drawable as? BitmapDrawable)?.bitmap != null }

    @Test
    fun without_a_folder_the_default_picture_is_shown_and_becomes_the_wallpaper() {
        mmkv.wallUrl = ""
        mmkv.wallAndWall = true
        val id = placeWidget(sized = false)
        waitFor { shown(id) != null && wallpaper != null }
        // Without the launcher's size the widget takes 110dp a side.
        val px = (110 * context.resources.displayMetrics.density).toInt()
        assertEquals(px, (shown(id)!!.findViewById<ImageView>(R.id.img).drawable as BitmapDrawable).bitmap.height)
        // The default picture's address is File.toURI(), "file:/…" with one slash.
        val default = File(context.filesDir, "default_wall.jpg")
        assertEquals(default.toURI().toString(), mmkv.wallImgUrl)
        assertEquals(BitmapFactory.decodeFile(default.path).width, wallpaper!!.width)
    }

    @Test
    fun widget_shows_a_folder_picture_and_the_next_on_click() {
        mmkv.wallUrl = PictureFolder.serve(tmp.newFolder("wall"), listOf(60, 70, 80)).toString()
        val id = placeWidget()
        waitFor { shown(id) != null }
        assertTrue(mmkv.wallImgUrl, Uri.parse(mmkv.wallImgUrl).lastPathSegment!!.startsWith("wall/p"))

        val before = shown(id)!!
        before.findViewById<View>(R.id.img).performClick()
        waitFor { shown(id).let { it != null && it !== before } }
        assertTrue(Uri.parse(mmkv.wallImgUrl).lastPathSegment!!.startsWith("wall/p"))
    }

    @Test
    fun time_picker_saves_the_stored_switch_times_when_no_wheel_moved() {
        mmkv.wallDefaultTime = "01:0518:45"
        val host = Robolectric.buildActivity(WidgetConfigureActivity::class.java).setup().get()
        var saved: List<String>? = null
        val picker = TimeFragment {}.apply { onTimeSelected = { sh, sm, eh, em -> saved = listOf(sh, sm, eh, em) } }
        picker.show(host.supportFragmentManager, "time")
        waitFor { picker.view != null }
        picker.requireView().findViewById<View>(R.id.save).performClick()
        assertEquals(listOf("01", "05", "18", "45"), saved)
    }
}

/*
 * Runs the whole first start on a 360x720 dp hdpi screen with native rendering, plus checks for a
 * returning user, two time helpers and a list-typed setting. Each step pops the intent the
 * previous activity started and builds the next activity from it, so the steps depend on one
 * another. save() draws each screen into a PNG, and idle() drives the main looper, moving its
 * clock on where the splash waits.
 */
package com.tormenia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.reflect.TypeToken
import com.tormenia.base.BaseUtil
import com.tormenia.ui.activity.SplashActivity
import com.tormenia.ui.activity.guide.GuideActivity
import com.tormenia.ui.activity.privacy.PrivacyActivity
import com.tormenia.utils.MMKVDelegate
import com.tormenia.utils.mmkv
import java.io.File
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start as a new user goes through it: the manifest's launcher, the privacy dialog and its two links,
 * agree, the four guide pages, the main screen's two tabs. Each screen is saved as target/start/NN-name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class StartTest {

    @Test
    fun newUserReachesBothMainTabs() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        save(splash, "01-privacy-dialog", dialog)

        // Each link of the message opens PrivacyActivity: the privacy policy (0), then the user agreement (1).
        val message = findText(dialog.window!!.decorView) { it.text is Spanned && (it.text as Spanned).getSpans(0, it.text.length, ClickableSpan::class.java).isNotEmpty() }!!
        val links = (message.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) } }
        listOf(0, 1).forEachIndexed { index, type ->
            links[index].onClick(message)
            // Popped right after each click, so each intent belongs to the link just clicked.
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(PrivacyActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", -1))
            save(Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get(), "0${2 + index}-privacy-type$type")
        }

        findText(dialog.window!!.decorView) { it.text.toString() == "同意" }!!.performClick()
        // The next step is posted with a delay, so the looper clock moves on one second;
        // afterwards userAgree reads false and the splash is finishing.
        idle(1)
        assertFalse(mmkv.userAgree)
        assertTrue(splash.isFinishing)
        val guideIntent = shadowOf(splash).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.itemCount)
        for (page in 0 until 4) {
            // Jumps without smooth scrolling, and idle() lets the page lay out before the save;
            // pages 0 to 3 become files 04 to 07.
            pager.setCurrentItem(page, false)
            idle()
            save(guide, "0${4 + page}-guide-page${page + 1}")
        }
        // The btnStart that is shown is clicked; after that, isFirstLaunch reads false and
        // MainActivity is started.
        findText(guide.window.decorView) { it.id == R.id.btnStart && it.isShown }!!.performClick()
        assertFalse(mmkv.isFirstLaunch)
        val mainIntent = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        idle()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // Home is the tab selected on start; setting selectedItemId switches to the setting tab.
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        save(main, "08-main-home")
        nav.selectedItemId = R.id.navigation_setting
        idle()
        assertEquals(R.id.navigation_setting, nav.selectedItemId)
        save(main, "09-main-setting")
    }

    @Test
    fun aUserWhoAgreedAndSawTheGuideGoesStraightToMain() {
        // Both flags false, as after agreeing and finishing the guide: no dialog appears, and one
        // second later the splash starts MainActivity.
        mmkv.userAgree = false
        mmkv.isFirstLaunch = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        idle(1)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun baseTimeHelpersReadTheirUnits() {
        // 86,400,000 ms is one day after the epoch, and at UTC+8 that is 1970-01-02 08:00:00.
        assertEquals("1970-01-02 08:00:00", BaseUtil.formatSingaporeTime(86_400_000L))
        val zone = TimeZone.getDefault()
        // With the default zone at UTC+8, converting a UTC+8 time to local time leaves 86,400,000
        // unchanged; finally restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        try {
            assertEquals(86_400_000L, with(BaseUtil) { 86_400_000L.gmt8ToLocal() })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aListSettingReadsBackInItsOwnType() {
        // An anonymous object holds the delegated property; the TypeToken passes the full generic
        // type, and the value must read back equal to listOf(3, 4) of Int.
        val store = object { var numbers by MMKVDelegate<MutableList<Int>>(ArrayList(), object : TypeToken<MutableList<Int>>() {}) }
        store.numbers = mutableListOf(3, 4)
        assertEquals(listOf(3, 4), store.numbers)
    }

    /**
     * idleFor runs every task due within the given seconds and moves the looper clock forward; 0
     * runs only what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun findText(view: View, match: (TextView) -> Boolean): TextView? = when {
        view is TextView && match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), match) }
        else -> null
    }

    /** The activity's window, with the dialog drawn centred over a dimmed copy when there is one. */
    private fun save(activity: Activity, name: String, dialog: Dialog? = null) {
        val root = activity.window.decorView
        // Sized from the decor view, so the activity must already be laid out, as setup() does.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            // Black at alpha 0x99, about 60%, dims the activity; then a 480 px wide dialog on a
            // 540 px window, for example, is shifted (540-480)/2 = 30 px.
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        // Relative to the test's working directory; PNG is lossless and ignores the quality 100.
        val dir = File("target/start").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Tests the settings tab of MainActivity, launched through ActivityScenario. It covers the theme
 * colour and theme mode choices, the all-files storage permission flow, and the statistics rows
 * with their reset. openSettingTab selects the settings item in the bottom navigation and idles so
 * the tab is shown. choose clicks a row, finds the sheet that row opened by its tag in the
 * navigation host's child fragment manager, and clicks a view in it. Property initializers and
 * init blocks run in declaration order, so the delegates are cleared before scenario launches.
 */
package com.tormenia.ui.fragment.setting

import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tormenia.MainActivity
import com.tormenia.R
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    init {
        // Activities of earlier test classes in this sandbox stay registered with AppCompatDelegate, and a
        // night-mode change would recreate them too: forget them.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null).let { (it as MutableCollection<*>).clear() }
    }

    /**
     * Launched once per test instance; onActivity always yields the current activity, which is a
     * new instance after a recreate.
     */
    private val scenario = ActivityScenario.launch(MainActivity::class.java)

    private fun openSettingTab(): MainActivity {
        // lateinit lets the activity be captured from inside the onActivity callback.
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_setting
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.row(list: Int, index: Int) =
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(index)!!.itemView

    /** Clicks a setting row, then the view [choice] of the sheet that row opened under [tag]. */
    private fun MainActivity.choose(index: Int, tag: String, choice: Int) {
        row(R.id.settingRcv, index).performClick()
        idle()
        // The sheets are shown from the navigation host fragment, so they are looked up by tag in
        // its child fragment manager.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        val dialog = host.childFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireDialog().findViewById<View>(choice).performClick()
        idle()
    }

    @Test
    fun themeColourChoiceIsStoredAndRecreatesInThatStyle() {
        val before = openSettingTab()
        before.choose(1, "ThemeColorDialog", R.id.colorRed)
        // The red choice is stored as 6.
        assertEquals(6, mmkv.themeColor)
        // After the recreate, the scenario's activity is a different instance whose theme resolves
        // colorPrimary to the red primary colour.
        scenario.onActivity {
            val primary = TypedValue().also { value -> it.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true) }
            assertEquals(it.getColor(R.color.theme_red_primary), primary.data)
            assert(it !== before)
        }
    }

    @Test
    fun themeModeChoiceIsStoredAndApplied() {
        openSettingTab().choose(2, "ThemeModeDialog", R.id.modeDark)
        assertEquals(2, mmkv.themeMode)
        // Dark mode is stored as 2 and sets the app-wide default night mode to YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun storagePermissionConfirmOpensTheAllFilesScreenUnlessGranted() {
        val activity = openSettingTab()
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        val op = AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE
        // With the all-files app op allowed, confirming starts no activity.
        appOps.setMode(op, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        activity.choose(0, "StoragePermissionDialog", R.id.btnConfirm)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Once the op is set to errored, confirming opens the system all-files access screen for
        // this package, addressed by a package: URI.
        appOps.setMode(op, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        activity.choose(0, "StoragePermissionDialog", R.id.btnConfirm)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started.action)
        assertEquals("package:" + activity.packageName, started.dataString)
    }

    @Test
    fun statisticsShowAndReset() {
        // 3 successes and 1 failure give a rate of 3 / 4 = 75.0%, and 5 × 1024 × 1024 bytes show
        // as 5.00 MB.
        mmkv.deleteSuccessCount = 3
        mmkv.deleteFailCount = 1
        mmkv.deleteTotalSize = 5L * 1024 * 1024
        mmkv.moveSuccessCount = 2
        val activity = openSettingTab()
        val delete = activity.row(R.id.dataRcv, 0)
        assertEquals("成功: 3", delete.findViewById<TextView>(R.id.tvSuccess).text)
        assertEquals("成功率: 75.0%", delete.findViewById<TextView>(R.id.tvSuccessRate).text)
        assertEquals("大小: 5.00 MB", delete.findViewById<TextView>(R.id.tvSize).text)
        assertEquals("总数: 2", activity.row(R.id.dataRcv, 1).findViewById<TextView>(R.id.tvTotal).text)

        // Clicking the third data row and confirming its dialog resets the statistics.
        activity.row(R.id.dataRcv, 2).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ralterix.echo.R.id.btn_positive).performClick()
        idle()
        assertEquals(0L, mmkv.deleteSuccessCount)
        assertEquals(0L, mmkv.moveSuccessCount)
        // The delete row now shows a total of 0.
        assertEquals("总数: 0", activity.row(R.id.dataRcv, 0).findViewById<TextView>(R.id.tvTotal).text)
    }
}

package com.tormenia.log

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import com.tormenia.R
import com.google.gson.Gson
import com.tormenia.logserver.LogServer
import com.tormenia.ui.activity.feedback.FeedbackActivity
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The uploads reach the log server of stubs/, started on a free local port. */
@RunWith(RobolectricTestRunner::class)
class LogUtilTest {
    private val dir = Files.createTempDirectory("log-server").toFile()
    private val server = LogServer("127.0.0.1", 0, dir.toPath()).also {
        System.setProperty("tormenia.logServer", "http://127.0.0.1:${it.port()}/api/")
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tormenia.logServer")
        dir.deleteRecursively()
    }

    private fun stored(kind: String): List<String> = File(dir, kind).listFiles().orEmpty().map { it.readText() }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun feedbackWithAnImageReachesTheServer() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_title).setText("Crash on move")
        activity.findViewById<EditText>(R.id.et_content).setText("It stops")
        activity.findViewById<android.view.View>(R.id.btn_select_images).performClick()
        val picked = File(activity.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        activity.findViewById<android.view.View>(R.id.btn_submit).performClick()

        waitFor { activity.isFinishing }
        val feedback = Gson().fromJson(stored("feedback").single(), FeedbackData::class.java)
        assertEquals("Crash on move", feedback.title)
        val url = Gson().fromJson(feedback.images, Array<String>::class.java).single()
        assertTrue(File(File(dir, "files"), url.substringAfterLast('/')).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))
    }

    @Test
    fun feedbackWithoutTitleIsRefused() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("It stops")
        activity.findViewById<android.view.View>(R.id.btn_submit).performClick()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertTrue(stored("feedback").isEmpty())
    }

    @Test
    fun crashReportAndEventReachTheServer() {
        var result: Boolean? = null
        LogUtil.uploadCrash(CrashData(crashType = "IllegalStateException", crashMessage = "boom")) { ok, _ -> result = ok }
        LogUtil.upBaseLog("EnterActivity", "SettingActivity")
        waitFor { result != null && stored("event").any { "SettingActivity" in it } }
        assertEquals(true, result)
        assertTrue(stored("crash").single().contains("boom"))
    }
}

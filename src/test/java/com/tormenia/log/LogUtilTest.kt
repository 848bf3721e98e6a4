/*
 * Starts the log server on a free local port for each test and points the tormenia.logServer
 * property at it. It then reads what the server wrote under a temp directory, one subdirectory per
 * kind. Feedback goes through the real FeedbackActivity: text is typed, an image comes back
 * through the picker result and submit is clicked. Crash, event and direct feedback uploads call
 * LogUtil, and waitFor polls until a callback or the server's files show the upload arrived.
 */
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The uploads reach the log server of stubs/, started on a free local port. */
@RunWith(RobolectricTestRunner::class)
class LogUtilTest {
    private val dir = Files.createTempDirectory("log-server").toFile()
    /**
     * Port 0 lets the system choose a free port, which port() reads back for the URL.
     */
    private val server = LogServer("127.0.0.1", 0, dir.toPath()).also {
        System.setProperty("tormenia.logServer", "http://127.0.0.1:${it.port()}/api/")
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tormenia.logServer")
        dir.deleteRecursively()
    }

    /**
     * A kind with no directory yet gives an empty list, since listFiles returns null there.
     */
    private fun stored(kind: String): List<String> = File(dir, kind).listFiles().orEmpty().map { it.readText() }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so callbacks posted
     * there run.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Fills in the feedback form with the picture [picked] writes, submits it and returns what the server stored. */
    private fun sendFeedback(title: String, picked: (Activity) -> File): FeedbackData {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_title).setText(title)
        activity.findViewById<EditText>(R.id.et_content).setText("It stops")
        activity.findViewById<android.view.View>(R.id.btn_select_images).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Answers the picker as if the user had chosen the file that picked writes.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked(activity))))
        activity.findViewById<android.view.View>(R.id.btn_submit).performClick()

        waitFor { activity.isFinishing }
        // single() fails unless exactly one feedback was stored.
        return Gson().fromJson(stored("feedback").single(), FeedbackData::class.java)
    }

    @Test
    fun feedbackWithAnImageReachesTheServer() {
        val feedback = sendFeedback("Crash on move") { File(it.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) } }
        assertEquals("Crash on move", feedback.title)
        // images is a JSON array of URLs; the name after the last slash finds the stored copy
        // under files/.
        val url = Gson().fromJson(feedback.images, Array<String>::class.java).single()
        assertTrue(File(File(dir, "files"), url.substringAfterLast('/')).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedbackGoesUpWithoutTheImagesItCannotHave() {
        // A picture too large to send as it is and that can't be decoded for shrinking is left out,
        // not stood in for by an earlier feedback's copy.
        val feedback = sendFeedback("Huge shot") {
            File(it.getExternalFilesDir("temp_images"), "temp_image_0.jpg").writeBytes(byteArrayOf(9))
            // 1100 KiB of zero bytes, 1,126,400 bytes, is not an image, so it cannot be decoded.
            File(it.cacheDir, "huge.jpg").apply { writeBytes(ByteArray(1100 * 1024)) }
        }
        assertNull(feedback.images)

        // Paths whose files are gone: the feedback still goes up.
        var sent: Boolean? = null
        LogUtil.uploadFeedback(FeedbackData(feedbackType = "bug", title = "Gone", content = "x"), listOf("/gone.jpg")) { ok, _ -> sent = ok }
        waitFor { sent != null }
        assertTrue(sent!! && stored("feedback").any { "Gone" in it })
    }

    @Test
    fun feedbackWithoutTitleIsRefused() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("It stops")
        activity.findViewById<android.view.View>(R.id.btn_submit).performClick()
        // Gives a refused submit time to act before checking that nothing finished or was stored.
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
        // Waits for both the crash callback and an event file naming SettingActivity, since the
        // two uploads finish on their own.
        waitFor { result != null && stored("event").any { "SettingActivity" in it } }
        assertEquals(true, result)
        assertTrue(stored("crash").single().contains("boom"))
    }
}

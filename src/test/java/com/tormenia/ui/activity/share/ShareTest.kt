package com.tormenia.ui.activity.share

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R
import com.tormenia.utils.mmkv
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import kotlin.random.Random

/** Send and receive over loopback: two share screens in one run, the receiver on a free port. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun freePort() = ServerSocket(0).use { it.localPort }

    private fun log(activity: Activity): List<String> =
        (activity.findViewById<RecyclerView>(R.id.rcv).adapter as LogAdapter).items.map { it.message }

    private fun sender(): Activity {
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        // The address setting points the sender at this machine.
        activity.findViewById<EditText>(R.id.editText).setText("127.0.0.1")
        return activity
    }

    private fun startReceiver(): Activity {
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvReceive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.startService).performClick()
        val status = activity.findViewById<TextView>(R.id.status)
        waitFor("server start") { status.text == "运行中" }
        return activity
    }

    @Test
    fun picked_files_are_sent_and_saved_equal() {
        mmkv.sharePort = freePort().toString()
        startReceiver()
        val sender = sender()
        val dir = File(sender.cacheDir, "out").apply { mkdirs() }
        val files = (1..3).map { n -> File(dir, "photo$n.jpg").apply { writeBytes(Random.nextBytes(40_000 * n)) } }
        sender.findViewById<View>(R.id.addImg).performClick()
        val picker = shadowOf(sender).nextStartedActivityForResult
        val clip = ClipData.newRawUri("", Uri.fromFile(files[0]))
        files.drop(1).forEach { clip.addItem(ClipData.Item(Uri.fromFile(it))) }
        shadowOf(sender).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        assertEquals("待发送文件 (3)", sender.findViewById<TextView>(R.id.filesTitle).text.toString())

        val send = sender.findViewById<View>(R.id.send)
        send.performClick()
        waitFor("send complete") { send.isEnabled }
        assert(log(sender).contains("发送完成: 成功 3 个，失败 0 个")) { log(sender) }
        assertEquals(3, sender.findViewById<ProgressBar>(R.id.progress).progress)
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TormeniaFiles")
        files.forEach { assertArrayEquals(it.readBytes(), File(saved, it.name).readBytes()) }
    }

    @Test
    fun connection_test_succeeds_and_refused_connection_is_reported() {
        mmkv.sharePort = freePort().toString()
        startReceiver()
        val sender = sender()
        sender.findViewById<View>(R.id.testConnect).performClick()
        waitFor("test reply") { log(sender).any { it.startsWith("连接测试成功") } }
        assertEquals("127.0.0.1", mmkv.shareIpAddress)

        mmkv.sharePort = freePort().toString()
        sender.findViewById<View>(R.id.testConnect).performClick()
        waitFor("refusal") { log(sender).any { it.startsWith("连接测试失败") } }
    }
}

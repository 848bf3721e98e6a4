package com.tormenia.ui.activity.share

import android.app.Activity
import android.content.ClipData
import android.content.Context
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/** Send and receive over loopback: two share screens in one run, the receiver on a free port. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    /**
     * Polls the condition every 20 ms for at most 15 s and fails with the given name on timeout.
     * Each round idles the main looper, so work posted to the main thread runs between checks.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Binds port 0 so the system picks an unused port, reads the port number, and closes the
     * socket at once so the code under test can bind it.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    /**
     * Returns the messages of the screen's log list, in order, taken from its LogAdapter's items.
     */
    private fun log(activity: Activity): List<String> =
        (activity.findViewById<RecyclerView>(R.id.rcv).adapter as LogAdapter).items.map { it.message }

    private fun sender(): Activity {
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        // The address setting points the sender at this machine.
        activity.findViewById<EditText>(R.id.editText).setText("127.0.0.1")
        return activity
    }

    /**
     * Returns a screen that is already listening; waiting for the status text means callers can
     * connect at once.
     */
    private fun startReceiver(): Activity {
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvReceive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The pane's view is taken down and built again on the same fragment before the start.
        val pane = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        activity.supportFragmentManager.beginTransaction().detach(pane).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(pane).commitNow()
        activity.findViewById<View>(R.id.startService).performClick()
        val status = activity.findViewById<TextView>(R.id.status)
        waitFor("server start") { status.text == "运行中" }
        return activity
    }

    /**
     * Folder where the receiver is expected to save files: TormeniaFiles under the public
     * Downloads directory.
     */
    private val saved get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TormeniaFiles")

    /**
     * Writes count files of random bytes to cache/out, with file n holding 40,000·n bytes; with 3
     * files the sizes are 40,000, 80,000 and 120,000, so every file differs in length and content.
     */
    private fun randomFiles(context: Context, count: Int, name: String = "photo"): List<File> {
        val dir = File(context.cacheDir, "out").apply { mkdirs() }
        return (1..count).map { n -> File(dir, "$name$n.jpg").apply { writeBytes(Random.nextBytes(40_000 * n)) } }
    }

    /** Picks [count] new random files in the sender's file picker and sends them. */
    private fun send(sender: Activity, count: Int): List<File> {
        val files = randomFiles(sender, count)
        sender.findViewById<View>(R.id.addImg).performClick()
        val picker = shadowOf(sender).nextStartedActivityForResult
        // The picker result carries every file in one ClipData: newRawUri takes the first file and
        // addItem adds the rest, as a multi-select result would.
        val clip = ClipData.newRawUri("", Uri.fromFile(files[0]))
        files.drop(1).forEach { clip.addItem(ClipData.Item(Uri.fromFile(it))) }
        shadowOf(sender).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // The title counts the pending files, which shows the picker result was taken in before
        // sending.
        assertEquals("待发送文件 ($count)", sender.findViewById<TextView>(R.id.filesTitle).text.toString())

        val send = sender.findViewById<View>(R.id.send)
        send.performClick()
        // The send button is enabled again when the run ends. The port-change test shows this
        // happens after a failed send too.
        waitFor("send complete") { send.isEnabled }
        return files
    }

    @Test
    fun picked_files_are_sent_and_saved_equal() {
        // The port is stored before startReceiver so the receiving screen and the sending screen
        // both use it.
        mmkv.sharePort = freePort().toString()
        startReceiver()
        val sender = sender()
        val files = send(sender, 3)
        // The summary line must report 3 sent and 0 failed; if it is missing, the whole log is
        // printed.
        assert(log(sender).contains("发送完成: 成功 3 个，失败 0 个")) { log(sender) }
        // The progress bar counts finished files, here 3.
        assertEquals(3, sender.findViewById<ProgressBar>(R.id.progress).progress)
        files.forEach { assertArrayEquals(it.readBytes(), File(saved, it.name).readBytes()) }
        // updateItems replaces the adapter's list: starting from an empty list, one new item gives
        // a count of 1.
        assertEquals(1, LogAdapter(emptyList()).apply { updateItems(listOf(LogItem("new"))) }.itemCount)
    }

    @Test
    fun http_client_uploads_binary_files_on_one_connection_and_the_server_receives_them_equal() {
        val port = freePort()
        val received = ConcurrentHashMap<String, ByteArray>()
        // The server's second callback receives each file's name and bytes. They go into a
        // concurrent map because the callback may run on a thread other than the test's.
        val server = FileServer(port, {}, { name, data -> received[name] = data }).apply { start() }
        // The body is what follows the response's header block.
        val page = URL("http://127.0.0.1:$port/test").openConnection().apply { readTimeout = 5_000 }
        // A plain GET on /test answers with the connection-test text.
        assertEquals("连接测试成功", page.getInputStream().reader().readText())

        val log = CopyOnWriteArrayList<String>()
        // The client's log callback adds messages to a thread-safe list, which waitFor reads from
        // the test thread.
        val client = FileClient(RuntimeEnvironment.getApplication(), "127.0.0.1", port, { log.add(it) }, { _, _ -> })
        assertTrue(client.testConnection())
        // Non-ASCII names check that names arrive unchanged, since the received map is keyed by
        // name.
        val files = randomFiles(RuntimeEnvironment.getApplication(), 2, "照片")
        client.sendFiles(files.map { FileItem(it) })
        waitFor("upload") { log.contains("所有文件发送完成") }
        files.forEach { assertArrayEquals(it.readBytes(), received[it.name]) }
        // Closing the client and stopping the server release the port and the server's threads.
        client.close()
        server.stop()
    }

    @Test
    fun tabs_switch_the_pane_and_stay_above_it_in_both_modes() {
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        val tabSend = activity.findViewById<View>(R.id.tvSend)
        val tabReceive = activity.findViewById<View>(R.id.tvReceive)
        val pane = activity.findViewById<View>(R.id.fragmentContainer)
        // Each tab click must put its own fragment class in the container. The layout must then
        // hold in both modes: both tabs have a width, and the pane starts no higher than either
        // tab's bottom.
        listOf(tabReceive to ReceiveFragment::class.java, tabSend to SendFragment::class.java).forEach { (tab, shown) ->
            tab.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(shown, activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.javaClass)
            assertTrue(tabSend.width > 0 && tabReceive.width > 0)
            assertTrue(pane.top >= tabSend.bottom && pane.top >= tabReceive.bottom)
        }
    }

    @Test
    fun connection_test_succeeds_and_after_a_port_change_the_refused_connection_is_reported() {
        mmkv.sharePort = freePort().toString()
        startReceiver()
        val sender = sender()
        sender.findViewById<View>(R.id.testConnect).performClick()
        // A successful test also stores the typed address in mmkv.shareIpAddress.
        waitFor("test reply") { log(sender).any { it.startsWith("连接测试成功") } }
        assertEquals("127.0.0.1", mmkv.shareIpAddress)

        // The screen's port dialog points the sender at a port where nothing listens.
        sender.findViewById<View>(R.id.port).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Enters a fresh free port with nothing bound to it, so connecting there is refused.
        dialog.findViewById<EditText>(com.ralterix.echo.R.id.content).setText(freePort().toString())
        dialog.findViewById<View>(com.ralterix.echo.R.id.btn_positive).performClick()
        val file = send(sender, 1).single()
        // The send is logged as failed, and the file never reaches the saved folder.
        assert(log(sender).any { it.startsWith("发送文件失败") }) { log(sender) }
        assertFalse(File(saved, file.name).exists())

        // The connection test also uses the new port and now reports failure.
        sender.findViewById<View>(R.id.testConnect).performClick()
        waitFor("refusal") { log(sender).any { it.startsWith("连接测试失败") } }
    }

    @Test
    fun after_a_timeout_in_a_transfer_both_sides_drop_the_connection() {
        val port = freePort()
        // The receive callback blocks for 31 s on slow1.jpg only; any other file returns at once.
        TcpFileServer(port, {}, { name, _ -> if (name == "slow1.jpg") Thread.sleep(31_000) }).start()
        // The receiver answers the first file only after the sender's 30 s reply timeout.
        val result = CompletableFuture<Pair<Int, Int>>()
        val app = RuntimeEnvironment.getApplication()
        // The done callback passes the ok and failed counts into the future. The expected 0 and 2
        // mean the reply timeout failed the first file and the dropped connection failed the
        // second.
        TcpFileClient(app, "127.0.0.1", port, {}, { _, _ -> })
            .sendFiles(randomFiles(app, 2, "slow").map { FileItem(it) }) { ok, failed -> result.complete(ok to failed) }
        // Meanwhile a sender stops after one byte of a ten-byte file, past the receiver's 30 s read timeout.
        Socket("127.0.0.1", port).use { socket ->
            socket.soTimeout = 40_000
            // Frames the raw protocol by hand: a FILE command, the name, a declared length of 10,
            // then only one byte.
            DataOutputStream(socket.getOutputStream()).apply { writeUTF("FILE"); writeUTF("stalled"); writeLong(10); write(1); flush() }
            val input = DataInputStream(socket.getInputStream())
            // After its read timeout the receiver answers ERROR and a message, which is read and
            // ignored. It then closes the connection, so read returns -1.
            assertEquals("ERROR", input.readUTF())
            input.readUTF()
            assertEquals(-1, input.read())
        }
        // Waiting up to 40 s covers the client's 30 s reply timeout.
        assertEquals(0 to 2, result.get(40, TimeUnit.SECONDS))
    }
}

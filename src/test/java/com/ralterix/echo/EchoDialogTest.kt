/*
 * Drives the Echo dialogs on a plain Robolectric activity and reads their views by id: a confirm
 * dialog, a two-button confirm, a numeric input, the splash screen's privacy dialog and the
 * checklist. Each case shows a dialog and lets the main looper run through shown(). It then clicks
 * a button or list row and checks which callback ran, what it received and whether the dialog is
 * still showing.
 */
package com.ralterix.echo

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.text.InputType
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.echo.core.DialogConfig
import com.ralterix.echo.core.DialogResult
import com.tencent.mmkv.MMKV
import com.tormenia.ui.activity.SplashActivity
import com.tormenia.ui.activity.privacy.PrivacyActivity
import com.tormenia.utils.mmkv
import com.tormenia.utils.showDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EchoDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Idles the main looper first, since a dialog may be shown by a posted task, then returns the
     * most recently shown dialog; so each call must follow the show it is meant to find.
     */
    private fun shown(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun confirmRunsConfirmOnPositiveAndCancelOnNegativeOnly() {
        var confirmed = 0
        // The confirm-only helper; confirmed counts calls, so 1 after the positive click means the
        // callback ran exactly once.
        activity.showDialog("提示", "点击图片即可移动") { confirmed++ }
        val dialog = shown()
        assertEquals("点击图片即可移动", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        dialog.click(R.id.btn_positive)
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)

        var cancelled = 0
        EchoDialog.showConfirm(
            activity = activity, title = "自动清理", content = "删除 3 张",
            positiveText = "直接删除", negativeText = "去调整",
            onConfirmListener = { confirmed++ }, onCancelListener = { cancelled++ }
        )
        val second = shown()
        assertEquals("去调整", second.findViewById<TextView>(R.id.btn_negative).text.toString())
        second.click(R.id.btn_negative)
        // Cancel ran once and confirm stayed at 1, so the negative button does not also run the
        // confirm callback.
        assertEquals(1 to 1, confirmed to cancelled)

        // Back or outside dismisses without either callback.
        EchoDialog.showConfirm(activity, "t", "m", onConfirm = { confirmed++ }, onCancel = { cancelled++ })
        shown().cancel()
        assertEquals(1 to 1, confirmed to cancelled)
    }

    @Test
    fun inputHandsBackTheTypedText() {
        var typed: String? = null
        // The input type given here must reach the EditText, and the positive button hands the
        // field's text to the callback.
        EchoDialog.showInput(activity, "修改端口", "请输入端口号", inputType = InputType.TYPE_CLASS_NUMBER) { typed = it }
        val dialog = shown()
        val input = dialog.findViewById<EditText>(R.id.content)
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.inputType)
        input.setText("8080")
        dialog.click(R.id.btn_positive)
        assertEquals("8080", typed)
    }

    @Test
    fun privacyHighlightsOpenTheirPagesAndButtonsRunTheirCallbacks() {
        // MMKV must be initialized before mmkv is touched; with userAgree true, the splash
        // activity shows the privacy dialog when set up.
        MMKV.initialize(activity.application)
        mmkv.userAgree = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = shown()
        val message = dialog.findViewById<TextView>(R.id.tv_message)
        val text = message.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        // Sorted by start, the message holds four links, the privacy policy and the user
        // agreement, each named twice.
        assertEquals(listOf("隐私政策", "用户协议", "隐私政策", "用户协议"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        spans.take(2).forEach { it.onClick(message) }
        // nextStartedActivity is popped twice, and reversing the list puts the intents back in
        // click order, so the types read 0 then 1.
        val started = List(2) { shadowOf(splash).nextStartedActivity }.reversed()
        assertEquals(PrivacyActivity::class.java.name, started[0].component!!.className)
        assertEquals(listOf(0, 1), started.map { it.getIntExtra("type", -1) })

        // Back does not dismiss this dialog; the negative button does, and it finishes the splash
        // activity.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.click(R.id.btn_negative)
        assertTrue(splash.isFinishing)

        // userAgree is still true, so a second splash shows the dialog again, and its positive
        // button clears userAgree.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shown().click(R.id.btn_positive)
        assertFalse(mmkv.userAgree)
    }

    @Test
    fun checklistReturnsCheckedIndicesAndTexts() {
        var result: DialogResult.ChecklistSelection? = null
        val checklist = ChecklistDialog(activity)
        checklist.show(DialogConfig(title = "显示内容"), listOf("名称", "大小", "分辨率")) { result = it }
        // A dialog closed by back must not keep the next show() from building a new one.
        shown().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        checklist.show(DialogConfig(title = "显示内容"), listOf("名称", "大小", "分辨率")) { result = it }
        val dialog = shown()
        assertTrue(dialog.isShowing)
        val recycler = dialog.findViewById<RecyclerView>(R.id.recycler)
        // Row 2 is checked before row 0, yet the result lists indices in ascending order, [0, 2],
        // with their texts.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.click(R.id.btn_positive)
        assertEquals(listOf(0, 2), result!!.indices)
        assertEquals(listOf("名称", "分辨率"), result!!.texts)

        // Index 2 stays checked, but a shorter list has no such item.
        checklist.show(DialogConfig(title = "显示内容"), listOf("名称", "大小")) { result = it }
        shown().click(R.id.btn_positive)
        // Only index 0 of the two-item list comes back, so the checked index 2 is dropped rather
        // than failing.
        assertEquals(listOf("名称"), result!!.texts)
    }
}

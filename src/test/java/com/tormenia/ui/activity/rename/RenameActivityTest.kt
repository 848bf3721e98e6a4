package com.tormenia.ui.activity.rename

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.R
import com.tormenia.ui.activity.folder.TreeProvider
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.ui.activity.rename.rule.SequenceRuleFragment
import com.tormenia.utils.mmkv
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RenameActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var dir: File
    private lateinit var tree: Uri

    /** A picked folder holding three files and a subfolder. */
    @Before
    fun folder() {
        dir = tmp.newFolder("docs")
        listOf("a.jpg", "b.c.png", "notes").forEach { File(dir, it).writeText(it) }
        File(dir, "sub").mkdir()
        tree = TreeProvider.serve(dir)
        mmkv.renameInfo = false
    }

    private fun open(): RenameActivity {
        mmkv.renameUrl = tree.toString()
        return Robolectric.buildActivity(RenameActivity::class.java).setup().get()
    }

    private fun RenameActivity.shown(): List<Pair<String, String>> {
        val list = bin.filesRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.originalFileName).text.toString() to
                it.findViewById<TextView>(R.id.previewFileName).text.toString()
        }
    }

    @Test
    fun sequenceRuleFromItsSheetPreviewsThenRenames() {
        val screen = open()
        waitFor { screen.shown().size == 3 }
        assertEquals(listOf("a.jpg", "b.c.png", "notes"), screen.shown().map { it.first })

        screen.bin.ruleText.performClick()
        ShadowLooper.idleMainLooper()
        val rules = screen.supportFragmentManager.findFragmentByTag("RuleFragment") as DialogFragment
        val modes = rules.requireView().findViewById<RecyclerView>(R.id.rcv).adapter as RenameRuleAdapter
        val cell = modes.onCreateViewHolder(rules.requireView() as ViewGroup, 0)
        modes.onBindViewHolder(cell, RenameMode.SEQUENCE.ordinal)
        cell.bin.root.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = screen.supportFragmentManager.findFragmentByTag("SequenceRuleFragment") as DialogFragment
        sheet.requireView().findViewById<EditText>(R.id.startNumber).setText("9")
        sheet.requireView().findViewById<View>(R.id.save).performClick()
        waitFor { screen.shown().firstOrNull()?.second == "009.jpg" }
        assertEquals(listOf("009.jpg", "010.png", "011"), screen.shown().map { it.second })
        assertEquals(listOf("a.jpg", "b.c.png", "notes", "sub"), dir.list()!!.sorted())

        screen.bin.confirmButton.performClick()
        waitFor { screen.shown().firstOrNull()?.first == "009.jpg" }
        assertEquals(listOf("009.jpg", "010.png", "011", "sub"), dir.list()!!.sorted())
        assertEquals("a.jpg", File(dir, "009.jpg").readText())
        assertEquals("请选择重命名规则", screen.shown().first().second)
    }

    @Test
    fun eachRuleNamesTheFiles() {
        val screen = open()
        val folder = DocumentFile.fromTreeUri(screen, tree)!!
        fun names(config: RenameRuleConfig) = runBlocking { screen.generatePreviewItems(config, folder) }.map { it.previewName }

        assertEquals(listOf("img_01.jpg", "img_02.png", "img_03"),
            names(RenameRuleConfig(RenameMode.PREFIX_SEQUENCE, prefix = "img_", prefixSequencePadLength = 2)))
        assertEquals(listOf("a.jpg", "b-c.png", "notes"), names(RenameRuleConfig(RenameMode.REPLACE, replaceFrom = ".", replaceTo = "-")))
        assertEquals(listOf("aa.jpg", "bb.c.png", "nnotes"),
            names(RenameRuleConfig(RenameMode.REPLACE, replaceFrom = "^(.)", replaceTo = "$1$1", useRegex = true)))
        assertEquals(listOf("a.jpg", "b.c.png", "nes"), names(RenameRuleConfig(RenameMode.REMOVE, removeTarget = "ot")))
        assertEquals(listOf("a_.jpg", "b_.c.png", "n_otes"), names(RenameRuleConfig(RenameMode.INSERT, insertText = "_", insertPosition = 1)))
        assertEquals(listOf("aX.jpg", "b.cX.png", "notesX"), names(RenameRuleConfig(RenameMode.INSERT, insertText = "X", insertPosition = 99)))
        names(RenameRuleConfig(RenameMode.RANDOM, randomLength = 5, randomCharset = RandomCharset.NUMBERS)).zip(listOf(".jpg", ".png", "")).forEach {
            assertTrue(it.first, Regex("\\d{5}" + Regex.escape(it.second)).matches(it.first))
        }
        names(RenameRuleConfig(RenameMode.TIMESTAMP, timestampFormat = "yyyy")).forEach {
            assertTrue(it, Regex("\\d{4}_\\d+(\\.jpg|\\.png)?").matches(it))
        }
    }

    @Test
    fun invalidRegexLeavesTheListAndEmptyFieldsTakeDefaults() {
        val screen = open()
        waitFor { screen.shown().size == 3 }
        val toasts = ShadowToast.shownToastCount()
        screen.onRuleConfigSave(RenameRuleConfig(RenameMode.REPLACE, replaceFrom = "(", useRegex = true))
        // The saved-rule toast, then the error toast.
        waitFor { ShadowToast.shownToastCount() == toasts + 2 }
        assertEquals(listOf("请选择重命名规则"), screen.shown().map { it.second }.distinct())

        var saved: RenameRuleConfig? = null
        SequenceRuleFragment({ saved = it }).show(screen.supportFragmentManager, "s")
        ShadowLooper.idleMainLooper()
        val sheet = screen.supportFragmentManager.findFragmentByTag("s") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.save).performClick()
        assertEquals(1, saved!!.sequenceStart)
        assertEquals(3, saved!!.sequencePadLength)
    }
}

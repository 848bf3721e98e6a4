package com.tormenia.ui.activity.large

import com.tormenia.ui.activity.delete.names
import com.tormenia.ui.activity.delete.photoFolder
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LargeImageActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun showsTheFolderPageByPageAndDeletesTheCurrentPhoto() {
        mmkv.targetUrl = photoFolder(tmp, "pics", "a.jpg", "b.jpg", "c.jpg").toString()
        mmkv.largeShowInfo = false
        val screen = Robolectric.buildActivity(LargeImageActivity::class.java).setup().get()
        waitFor { screen.bin.viewPager.adapter?.itemCount == 3 }

        screen.bin.delete.performClick()
        assertEquals(listOf("b.jpg", "c.jpg"), tmp.names("pics"))
        assertEquals(2, screen.bin.viewPager.adapter!!.itemCount)
        assertEquals("b", screen.bin.name.text.toString())
        assertEquals("/2", screen.bin.total.text.toString())
    }
}

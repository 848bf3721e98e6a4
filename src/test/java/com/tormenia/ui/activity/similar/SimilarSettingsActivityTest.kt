/*
 * Checks the similar-photo settings screen. The labels show the stored values, and moving a seek
 * bar only updates its label. Reset, once confirmed, moves the bars back without storing anything.
 * Save writes all five values to mmkv and finishes the screen.
 */
package com.tormenia.ui.activity.similar

import android.view.View
import com.tormenia.utils.mmkv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SimilarSettingsActivityTest {

    @Test
    fun barsShowStoredValuesSaveWritesThemAndResetOnlyMovesThem() {
        mmkv.similarHashSize = 16
        mmkv.similarMinSimilarityPercent = 85
        val screen = Robolectric.buildActivity(SimilarSettingsActivity::class.java).setup().get()
        val bin = screen.bin
        // The stored 16 and 85 appear as 16x16 and 85%.
        assertEquals("16x16", bin.tvHashSizeValue.text.toString())
        assertEquals("85%", bin.tvMinSimilarityValue.text.toString())
        assertEquals("5", bin.tvDuplicateValue.text.toString())

        // Setting progress runs the bars' listeners, so the labels follow at once: 14 shows as 14,
        // and progress 3 on the hash bar shows as 20x20.
        bin.seekBarSimilar.progress = 14
        bin.seekBarHashSize.progress = 3
        bin.seekBarAutoDeleteMinSimilarity.progress = 25
        assertEquals("14", bin.tvSimilarValue.text.toString())
        assertEquals("20x20", bin.tvHashSizeValue.text.toString())

        bin.btnReset.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ralterix.echo.R.id.btn_positive).performClick()
        assertEquals("10", bin.tvSimilarValue.text.toString())
        assertEquals("8x8", bin.tvHashSizeValue.text.toString())
        // Reset only moved the bars; the stored hash size is still 16.
        assertEquals(16, mmkv.similarHashSize)

        bin.seekBarAutoDeleteMinSimilarity.progress = 25
        bin.btnSave.performClick()
        // Save stores what the bars show after the reset and the auto-delete change. The order is
        // duplicate, similar, hash size, minimum similarity, then auto-delete similarity.
        assertEquals(listOf(5, 10, 8, 70, 95), with(mmkv) {
            listOf(similarDuplicateThreshold, similarSimilarThreshold, similarHashSize, similarMinSimilarityPercent, similarAutoDeleteMinSimilarity)
        })
        assertTrue(screen.isFinishing)
    }
}

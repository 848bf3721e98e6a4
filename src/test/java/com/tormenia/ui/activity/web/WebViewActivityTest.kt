/*
 * Opens WebViewActivity with url and title extras. It checks that the screen shows the title,
 * loads the URL into its WebView and closes on back, and that it finishes at once when no URL is
 * given.
 */
package com.tormenia.ui.activity.web

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tormenia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * A null url puts a null extra into the intent, which is the case closesWithoutAnUrl relies
     * on.
     */
    private fun open(url: String?) = Robolectric.buildActivity(
        WebViewActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("url", url).putExtra("title", "帮助")
    ).setup().get()

    @Test
    fun showsThePageUnderItsTitleAndBackCloses() {
        val activity = open("https://example.org/help")
        assertEquals("帮助", activity.findViewById<TextView>(R.id.titleBar).text)
        // Robolectric's WebView shadow records the last loaded URL without fetching it.
        assertEquals("https://example.org/help", shadowOf(activity.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        assertFalse(activity.isFinishing)
        activity.findViewById<android.view.View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesWithoutAnUrl() {
        assertTrue(open(null).isFinishing)
    }
}

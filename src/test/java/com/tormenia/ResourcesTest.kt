/*
 * Checks that the committed R constants resolve to resources with the expected entry names: a
 * string, an attribute, a style and a navigation graph. It also checks that a library theme
 * resolves an attribute.
 */
package com.tormenia

import android.app.Application
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build links the app's and the libraries' resources under the committed R ids. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun committedIdsNameTheirResourcesAndLibraryThemesResolve() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val res = context.resources
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name))
        assertEquals("appWidgetPadding", res.getResourceEntryName(R.attr.appWidgetPadding))
        // The dotted style name matches the underscore form of the Kotlin constant.
        assertEquals("Theme.Tormenia", res.getResourceEntryName(R.style.Theme_Tormenia))
        assertEquals("mobile_navigation", res.getResourceEntryName(R.navigation.mobile_navigation))

        // An AppCompat theme from the library's own R class; resolveAttribute returns true only if
        // colorPrimary resolves in that theme.
        val themed = ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val value = TypedValue()
        assertTrue(themed.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true))
    }
}

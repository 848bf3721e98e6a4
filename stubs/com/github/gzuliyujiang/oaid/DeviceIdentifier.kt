// Stand-in for Android_CN_OAID's (com.github.gzu-liyujiang:Android_CN_OAID) DeviceIdentifier: ANDROID_ID, and a random ID kept in place of the vendor OAID.
package com.github.gzuliyujiang.oaid

import android.app.Application
import android.content.Context
import android.provider.Settings
import java.util.UUID

object DeviceIdentifier {
    private const val PREFS = "device_identifier"
    private const val KEY_OAID = "oaid"

    /** No vendor OAID service runs here: a random ID is made once and kept in the app's preferences. */
    @JvmStatic
    fun register(application: Application) {
        val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_OAID, null) == null) {
            prefs.edit().putString(KEY_OAID, UUID.randomUUID().toString()).apply()
        }
    }

    @JvmStatic
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** "" until register has run. */
    @JvmStatic
    fun getOAID(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OAID, "") ?: ""
}

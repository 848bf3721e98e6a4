// Stand-in for DeviceCompat's (com.github.getActivity:DeviceCompat) DeviceMarketName: the name the device gives itself.
package com.hjq.device.compat

import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceMarketName {
    /** The user-visible device name when the system has one, else maker and model. */
    @JvmStatic
    fun getMarketName(context: Context): String =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)?.takeIf { it.isNotBlank() }
            ?: "${Build.MANUFACTURER} ${Build.MODEL}".trim()
}

@file:JvmName("CameraWallActivityKt")

package com.tormenia.ui.activity.camera

import android.content.Context
import android.content.Intent
import com.tormenia.service.CameraLiveService

/**
 * The service must read the lens value under the same key, "EXTRA_LENS_FACING".
 */
fun start(context: Context, lensFacing: Int) {
    val intent = Intent(context, CameraLiveService::class.java).apply {
        putExtra("EXTRA_LENS_FACING", lensFacing)
    }
    context.startService(intent)
}

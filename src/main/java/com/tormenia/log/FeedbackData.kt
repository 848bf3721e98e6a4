/*
 * Holds one user feedback report; feedbackType, title and content must be given, while the id,
 * upTime and user and device fields are filled from UUID, the clock and mmkv each time one is
 * built.
 */
package com.tormenia.log

import android.os.Build
import com.tormenia.utils.mmkv
import java.util.UUID

/**
 * images is the only nullable field and defaults to null.
 */
data class FeedbackData(
    val feedbackId: String = UUID.randomUUID().toString(),
    val pkgName: String = mmkv.pkgName,

    val userId: String = mmkv.userId,
    val feedbackType: String,//反馈类型

    val title: String,
    val content: String,

    val images: String? = null,
    val versionCode: String = mmkv.versionCode,
    val phoneName: String = mmkv.phoneName,

    val osVersion: String = Build.VERSION.RELEASE,
    val upTime: String = System.currentTimeMillis().toString()//上报时间
)

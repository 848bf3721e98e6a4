/*
 * Holds one crash report; defaults run at each construction, so every instance gets a new random
 * crashId, the current time as upTime, and user and device fields read from mmkv at that moment.
 */
package com.tormenia.log

import android.os.Build
import com.tormenia.utils.mmkv
import java.util.UUID

/**
 * crashType, crashMessage, crashStack, memoryInfo and networkType have no mmkv source and stay
 * empty strings unless the caller passes them.
 */
data class CrashData(
    val crashId: String = UUID.randomUUID().toString(),
    val pkgName: String = mmkv.pkgName,
    val crashType: String = "",//崩溃类型

    val crashMessage: String = "",//异常信息
    val crashStack: String = "",//堆栈信息


    val userId: String =mmkv.userId,
    val androidId: String = mmkv.androidId,
    val OAID: String = mmkv.OAID,

    val versionCode: String = mmkv.versionCode,
    val phoneName: String = mmkv.phoneName,

    val sdkCode: String = mmkv.sdkCode,
    val osVersion: String = Build.VERSION.RELEASE,
    val memoryInfo: String = "",//内存使用
    val networkType: String = "",//网络连接类型
    val upTime: String = System.currentTimeMillis().toString()//上报时间
)

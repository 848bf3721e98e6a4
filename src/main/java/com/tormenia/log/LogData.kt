/*
 * Holds one analytics event: the caller gives the event name and value, and the other defaults
 * fill device, app and ad-count details from mmkv and stamp a new random logId and the current
 * millisecond upTime.
 */
package com.tormenia.log

import com.tormenia.utils.mmkv
import java.util.UUID

/**
 * Defaults are read again on each construction, but copy() keeps the existing logId and upTime
 * unless they are passed in.
 */
data class LogData(
    val eventName: String,
    val eventValue: String,
    val eventInfo: String = "",
    val userId: String = mmkv.userId,
    val logId: String = UUID.randomUUID().toString(),
    val androidId: String = mmkv.androidId,
    val OAID: String = mmkv.OAID,
    val pkgName: String = mmkv.pkgName,
    val versionCode: String = mmkv.versionCode,
    val phoneName: String = mmkv.phoneName,
    val sdkCode: String = mmkv.sdkCode, //sdk版本号
    val adId: String = "", //广告id
    val adType: String = "",//广告类型
    val currency: String = "",
    val adSource: String = "",//广告来源
    val sence: String = "",//广告展示位置
    val upTime: String = System.currentTimeMillis().toString(),
    val adShowCount: Int = mmkv.adShowCount,//广告展示次数
    val micros: Int = 0,
    val installTime: Long = 0,
)

package com.tormenia.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.log.LogUtil

/**
 * Counts activities that are started but not yet stopped. Going from B to A starts B before A
 * stops, so the count moves 1→2→1 and logs nothing. Only 0→1 and 1→0 are reported.
 */
class AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    // 用于统计可见 Activity 数量 (简单的应用前后台判断)
    private var visibleActivityCount = 0
    // A configuration change stops the activity before its new instance starts; that is no trip
    // to the background or back.
    private var isChangingConfigurations = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // 如果 visibleActivityCount 从 0 变为 1，说明应用刚刚回到前台
        if (++visibleActivityCount == 1 && !isChangingConfigurations) {
            BaseUtil.log("${activity.javaClass.simpleName} 回到前台", TagType.APP)
            LogUtil.upBaseLog("AppForeground", "应用回到前台: ${activity.javaClass.simpleName}")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Activity 进入前台
        BaseUtil.log("${activity.javaClass.simpleName} 当前界面名称", TagType.APP)
        if (visibleActivityCount == 1 && activity.javaClass.simpleName == "MainActivity"){

        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // 如果 visibleActivityCount 从 1 变为 0，说明应用即将进入后台
        isChangingConfigurations = activity.isChangingConfigurations
        if (--visibleActivityCount == 0 && !isChangingConfigurations) {
            val activityName = activity.javaClass.simpleName
            BaseUtil.log("$activityName 进入后台", TagType.APP)
            LogUtil.upBaseLog("AppBackground", "应用进入后台，最后Activity: $activityName")
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

}

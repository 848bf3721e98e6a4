package com.tormenia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object NavigateTo {
    /**
     * 启动Activity的快捷方法
     * @param context 上下文
     * @param activityClass 目标Activity类
     */
    fun <T> startActivity(context: Context, activityClass: Class<T>) {
        val intent = Intent(context, activityClass)
        // Outside an Activity, the new-task flag is required for startActivity to succeed.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

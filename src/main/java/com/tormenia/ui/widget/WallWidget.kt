package com.tormenia.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

/**
 * The home-screen picture widget. Each update draws a random picture of the chosen folder
 * (updateAppWidget in WallWidgetProvider.kt); a tap sends "com.img.ACTION_WIDGET_CLICK", which
 * shows the next one on every placed widget.
 */
class WallWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.img.ACTION_WIDGET_CLICK") {
            onUpdate(context, AppWidgetManager.getInstance(context), context.getValidAppWidgetIds())
        }
    }
}

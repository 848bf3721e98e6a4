/*
 * Three constants naming a setting's kind, stored in WidgetConfig.type.
 */
package com.tormenia.ui.widget

enum class SettingType {
    TEXT,
    SEEKBAR,
    SWITCH
}

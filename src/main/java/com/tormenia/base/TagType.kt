/*
 * Maps each constant to a fixed string, read through the tag property.
 */
package com.tormenia.base

enum class TagType(val tag:String) {
    DEFAULT("xianban"),
    APP("application"),
    DELETE("delete"),
    MOVE("moveActivity"),
    SHADOW("shadowActivity"),
    SHARE("shareActivity"),
    RENAME("ReName"),
    WIDGET("widget"),
    ERROR("error"),
    UP_LOG("upLog"),
    CLASH("clash"),
    CUSTOM_MOVE("customMove"),
    CAMERA("CameraLiveService")
}

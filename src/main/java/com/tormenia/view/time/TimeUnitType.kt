/*
 * Identifies the four picker wheels; hour kinds get values 0–23 and minute kinds 0–59.
 */
package com.tormenia.view.time

enum class TimeUnitType {
    END_MINUTE,
    END_HOUR,
    START_HOUR,
    START_MINUTE,
}

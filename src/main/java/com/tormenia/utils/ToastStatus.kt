package com.tormenia.utils

import androidx.annotation.ColorRes
import com.tormenia.R

/**
 * Toast 状态
 * @param colorRes Int Toast颜色
 * @param lottieFile String Toast Lottie 对应文件
 */
enum class ToastStatus(@ColorRes val colorRes: Int, val lottieFile: String) {
    /**
     * The colors are resolved when the toast view is created. The file names are loaded by
     * LottieAnimationView.setAnimation.
     */
    SUCCESS(R.color.success, "success.json"),
    ERROR(R.color.error, "error.json"),
    WARNING(R.color.warning, "warning.json"),
    INFO(R.color.info, "info.json")
}

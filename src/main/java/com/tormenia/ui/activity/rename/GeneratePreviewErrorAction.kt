/*
 * Puts the exception's message into an error toast; a null message is shown as the text null.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil

class GeneratePreviewErrorAction(
    private val e: Exception
) {
    operator fun invoke() {
        ToastUtil.showToast("生成预览失败：${e.message}", ToastStatus.ERROR)
    }
}

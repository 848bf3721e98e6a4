/*
 * Shows the exception's message in an error toast; a null message appears as the text null.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil

class ExecuteRenameErrorAction(
    private val e: Exception
) {
    operator fun invoke() {
        ToastUtil.showToast("重命名操作失败：${e.message}", ToastStatus.ERROR)
    }
}

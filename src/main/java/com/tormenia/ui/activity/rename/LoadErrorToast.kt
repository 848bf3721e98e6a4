/*
 * Invoking shows an error toast for a failed file-list load, appending the exception message.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil

class LoadErrorToast(
    private val exception: Exception
) {
    operator fun invoke() {
        ToastUtil.showToast("加载文件列表失败：${exception.message}", ToastStatus.ERROR)
    }
}

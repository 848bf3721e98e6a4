/*
 * Runs after a rename pass finishes: it reports the counts in a toast, reloads the folder listing
 * so it shows the new names, and hides the confirm button.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil

class ExecuteRenameDoneAction(
    private val result: RenameActivity.RenameResult,
    private val activity: RenameActivity,
    private val folderUri: String
) {
    operator fun invoke() {
        // Zero failures gives a success toast with the total. Otherwise, for example, 8 renamed
        // and 2 failed gives a warning toast that shows both counts.
        if (result.failCount == 0) {
            ToastUtil.showToast("重命名完成，共重命名 ${result.successCount} 个文件", ToastStatus.SUCCESS)
        } else {
            ToastUtil.showToast("重命名完成，成功 ${result.successCount} 个，失败 ${result.failCount} 个", ToastStatus.WARNING)
        }
        
        // 重新加载文件列表
        activity.loadFilesFromFolder(folderUri)
        
        // 隐藏确认按钮
        activity.bin.confirmButton.visibility = android.view.View.GONE
    }
}

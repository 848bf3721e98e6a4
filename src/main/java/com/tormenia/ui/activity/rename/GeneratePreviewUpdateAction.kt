/*
 * Pushes freshly built preview items into the activity's list adapter and then shows the confirm
 * button.
 */
package com.tormenia.ui.activity.rename

class GeneratePreviewUpdateAction(
    private val activity: RenameActivity,
    private val previewItems: List<FilePreviewItem>
) {
    operator fun invoke() {
        // The ?. call skips the update when no adapter is set, but the button is shown either way.
        activity.filePreviewAdapter?.updateItems(previewItems)
        // 显示确认按钮
        activity.bin.confirmButton.visibility = android.view.View.VISIBLE
    }
}

/*
 * Invoking pushes the file items into the activity's preview adapter, yielding null when none
 * exists.
 */
package com.tormenia.ui.activity.rename

class UpdateAdapterItems(
    private val activity: RenameActivity,
    private val fileItems: MutableList<FilePreviewItem>
) {
    operator fun invoke(): Unit? {
        return activity.filePreviewAdapter?.updateItems(fileItems)
    }
}

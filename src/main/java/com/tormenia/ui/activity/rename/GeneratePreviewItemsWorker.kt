/*
 * Suspending wrapper that asks the activity for preview items built from the config and folder,
 * and returns them unchanged.
 */
package com.tormenia.ui.activity.rename

import androidx.documentfile.provider.DocumentFile

class GeneratePreviewItemsWorker(
    private val activity: RenameActivity,
    private val config: RenameRuleConfig,
    private val folder: DocumentFile
) {
    /**
     * Any exception thrown by generatePreviewItems passes straight through to the caller.
     */
    suspend operator fun invoke(): List<FilePreviewItem> {
        return activity.generatePreviewItems(config, folder)
    }
}

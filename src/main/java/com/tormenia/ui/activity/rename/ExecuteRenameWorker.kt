/*
 * Suspending wrapper that runs the activity's rename over the folder with the given config and
 * returns its success and failure counts.
 */
package com.tormenia.ui.activity.rename

import androidx.documentfile.provider.DocumentFile

class ExecuteRenameWorker(
    private val activity: RenameActivity,
    private val config: RenameRuleConfig,
    private val folder: DocumentFile
) {
    /**
     * Any exception thrown by performRenameOperation passes straight through to the caller.
     */
    suspend operator fun invoke(): RenameActivity.RenameResult {
        return activity.performRenameOperation(config, folder)
    }
}

/*
 * Suspending invoke hands the folder to the activity's background loader and returns its preview
 * items.
 */
package com.tormenia.ui.activity.rename

import androidx.documentfile.provider.DocumentFile

class LoadFileItems(
    private val activity: RenameActivity,
    private val folder: DocumentFile
) {
    suspend operator fun invoke(): List<FilePreviewItem> {
        return activity.loadFilesFromFolderInBackground(folder)
    }
}

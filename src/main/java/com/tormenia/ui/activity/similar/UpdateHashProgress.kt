/*
 * Shows hashing progress as a whole percentage of the chunks done.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.R
import com.tormenia.view.LoadingDialog
import kotlin.ranges.coerceAtMost

internal fun updateHashProgress(
    processedChunks: Int,
    totalChunks: Int,
    dialog: LoadingDialog,
    activity: SimilarActivity
) {
    // Integer division rounds down, so 3 of 7 gives 42; the cap stops values above 100, and a
    // totalChunks of zero throws.
    val progress = (processedChunks * 100 / totalChunks).coerceAtMost(100)
    dialog.updateMessage(
        activity.getString(R.string.similar_calculating_hash_progress, progress)
    )
}

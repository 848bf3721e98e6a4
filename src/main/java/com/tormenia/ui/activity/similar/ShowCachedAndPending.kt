/*
 * Shows in the loading dialog how many photos came from the cache and how many are still pending,
 * taking the pending count from the list size.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.R
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.view.LoadingDialog

internal fun SimilarActivity.showCachedAndPending(
    loadingDialog: LoadingDialog,
    cachedCount: Int,
    photosToProcess: List<SimilarPhotoInfo>
) {
    loadingDialog.updateMessage(
        getString(
            R.string.similar_cached_and_pending,
            cachedCount,
            photosToProcess.size
        )
    )
}

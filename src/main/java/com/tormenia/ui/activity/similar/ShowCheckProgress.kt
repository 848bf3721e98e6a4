/*
 * Shows 1-based progress in the loading dialog, so index 0 of a 10-photo list is shown as 1 and
 * 10.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.R
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.view.LoadingDialog

internal fun SimilarActivity.showCheckProgress(
    loadingDialog: LoadingDialog,
    index: Int,
    photos: List<SimilarPhotoInfo>
) {
    loadingDialog.updateMessage(
        getString(
            R.string.similar_check_progress,
            (index + 1),
            photos.size
        )
    )
}

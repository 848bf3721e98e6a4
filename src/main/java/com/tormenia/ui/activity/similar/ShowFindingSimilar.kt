/*
 * Replaces the loading dialog's text with the finding-similar message and leaves the dialog shown.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.R
import com.tormenia.view.LoadingDialog

internal fun showFindingSimilar(dialog: LoadingDialog, activity: SimilarActivity) {
    dialog.updateMessage(activity.getString(R.string.similar_finding_similar))
}

/*
 * Reports a failed run in the status line and in a long toast, both built from the exception
 * message, and closes the dialog.
 */
package com.tormenia.ui.activity.similar

import android.widget.Toast
import com.tormenia.R
import com.tormenia.view.LoadingDialog

internal fun showProcessError(e: Exception, dialog: LoadingDialog, activity: SimilarActivity) {
    activity.bin.tvStatus.text = activity.getString(R.string.similar_error_prefix, e.message)
    dialog.dismiss()
    Toast.makeText(
        activity,
        activity.getString(R.string.similar_process_failed, e.message),
        Toast.LENGTH_LONG
    ).show()
}

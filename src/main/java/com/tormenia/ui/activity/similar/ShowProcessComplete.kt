/*
 * Marks the run as finished in the loading dialog and writes the group counts to the status line.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.R
import com.tormenia.data.local.similar.SimilarGroup
import com.tormenia.view.LoadingDialog

internal fun showProcessComplete(
    similarGroups: List<SimilarGroup>,
    dialog: LoadingDialog,
    activity: SimilarActivity,
    filteredGroups: List<SimilarGroup>
) {
    dialog.updateMessage(activity.getString(R.string.similar_process_complete))
    // Passes the kept count, the total and their difference, so 10 groups with 7 kept give 7, 10
    // and 3.
    activity.bin.tvStatus.text = activity.getString(
        R.string.similar_found_groups,
        filteredGroups.size,
        similarGroups.size,
        similarGroups.size - filteredGroups.size
    )
}

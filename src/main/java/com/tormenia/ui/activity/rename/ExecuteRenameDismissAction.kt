/*
 * Closes the loading dialog it was built with when invoked, and does nothing else.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.view.LoadingDialog

class ExecuteRenameDismissAction(
    private val dialog: LoadingDialog
) {
    operator fun invoke() {
        dialog.dismiss()
    }
}

/*
 * Wraps a loading dialog so that invoking the instance dismisses it.
 */
package com.tormenia.ui.activity.rename

import com.tormenia.view.LoadingDialog

class DismissLoadingDialog(
    private val dialog: LoadingDialog
) {
    operator fun invoke() {
        dialog.dismiss()
    }
}

// Stand-in for Toaster's (com.github.getActivity:Toaster) ToastParams: what one toast shows.
package com.hjq.toast

import com.hjq.toast.config.IToastStyle

class ToastParams {
    var text: CharSequence? = null

    /** Milliseconds; up to 2000 is a short toast, more a long one. */
    var duration: Int = 2000

    var style: IToastStyle<*>? = null
}

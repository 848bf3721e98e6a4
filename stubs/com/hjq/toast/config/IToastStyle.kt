// Stand-in for Toaster's (com.github.getActivity:Toaster) IToastStyle: builds a toast's view and places it.
package com.hjq.toast.config

import android.content.Context
import android.view.View

interface IToastStyle<V : View> {
    fun createView(context: Context?): V

    fun getGravity(): Int

    fun getYOffset(): Int
}

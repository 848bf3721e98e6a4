/*
 * Adapts the permission library's callback to two lambdas. Only a full grant calls onGranted, and
 * a partial grant reports a denial with false.
 */
package com.tormenia.base

import com.hjq.permissions.OnPermissionCallback

class RequestPermissionCallback(
    private val onGranted: () -> Unit,
    private val onDenied: ((Boolean) -> Unit)? = null
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // 全部给予才是授予
        if (allGranted) {
            onGranted()
        } else {
            // 不是全部授予，给回false
            onDenied?.invoke(false)
        }
    }

    /**
     * Passes doNotAskAgain through so the caller can tell a permanent denial apart.
     */
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        onDenied?.invoke(doNotAskAgain)
    }
}

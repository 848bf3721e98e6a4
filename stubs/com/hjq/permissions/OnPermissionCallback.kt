// Stand-in for XXPermissions' (com.github.getActivity:XXPermissions) OnPermissionCallback.
package com.hjq.permissions

interface OnPermissionCallback {
    /** allGranted is false when only some of the asked permissions were granted. */
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)

    /** doNotAskAgain: the system will no longer show the request for one of them. */
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}

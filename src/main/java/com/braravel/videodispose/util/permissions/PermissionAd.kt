package com.braravel.videodispose.util.permissions

import android.Manifest
import android.app.Activity
import com.braravel.baselib.permission.PermissionSD
import com.yanzhenjie.permission.PermissionListener

/**
 * Asks for what the splash ad needs (phone state and storage) and answers the listener.
 */
class PermissionAd(activity: Activity, listener: PermissionListener) : PermissionSD(
    activity, listener, arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
)

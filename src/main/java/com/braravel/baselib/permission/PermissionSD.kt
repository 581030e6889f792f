/*
 * When constructed, checks the storage permissions, or the ones passed in. If any are missing, it
 * adds a headless RequestFragment to the activity, asks through it, and receives the answer in
 * onAnswer before the fragment removes itself. An activity that cannot host a fragment is told of
 * failure at once.
 */
package com.braravel.baselib.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yanzhenjie.permission.PermissionListener

/**
 * Asks for the storage permissions as soon as it is made, and answers the listener: at once when
 * they are already granted, else once the user has answered the system's request.
 */
open class PermissionSD(
    activity: Activity,
    private val listener: PermissionListener,
    private val permissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
) {
    init {
        // Only the permissions not yet granted are requested.
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            // On success the listener gets the full list, not only those just asked for.
            listener.onSucceed(REQUEST_CODE, permissions.toMutableList())
        } else if (activity is FragmentActivity) {
            val fragment = RequestFragment()
            fragment.request = this
            // Committed at once so the fragment is attached before requestPermissions is called on
            // it; a detached fragment cannot request.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            fragment.requestPermissions(denied.toTypedArray(), REQUEST_CODE)
        } else {
            // Without a FragmentActivity nothing is asked, and every missing permission is
            // reported as failed.
            listener.onFailed(REQUEST_CODE, denied.toMutableList())
        }
    }

    private fun onAnswer(permissions: Array<out String>, grantResults: IntArray) {
        // A permission with no matching result counts as denied; e.g. an interrupted request with
        // empty results fails every permission asked.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) listener.onSucceed(REQUEST_CODE, this.permissions.toMutableList())
        else listener.onFailed(REQUEST_CODE, denied.toMutableList())
    }

    /** Headless fragment that receives the system's answer. */
    class RequestFragment : Fragment() {
        /**
         * Set before the fragment is added; null when the system has recreated the fragment
         * itself.
         */
        var request: PermissionSD? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated after a process death with no request to answer.
            if (request == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            request?.onAnswer(permissions, grantResults)
            // Removed after answering, so each request leaves no fragment behind.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        const val REQUEST_CODE = 0x5D
        private const val TAG = "permission_request"
    }
}

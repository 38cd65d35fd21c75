package com.ralvevex.app3885.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showToast

/**
 * Asks for a set of Android permissions and reports the outcome once: the granted listener when
 * every permission is held (at once, without asking, when they are already granted), the denied
 * listener when any of them is refused. The host forwards its onRequestPermissionsResult here.
 */
class PermissionHelper(
        private val permissions: Array<String>,
        private val onGranted: OnPermissionGrantedListener,
        private val onDenied: OnPermissionDeniedListener?
) {

    constructor(permission: String, onGranted: OnPermissionGrantedListener, onDenied: OnPermissionDeniedListener?)
            : this(arrayOf(permission), onGranted, onDenied)

    fun attemptRequestPermissions(activity: Activity) {
        val missing = missingPermissions(activity)
        if (missing.isEmpty()) {
            onGranted.onPermissionGranted()
        } else {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE)
        }
    }

    fun attemptRequestPermissions(fragment: Fragment) {
        val missing = missingPermissions(fragment.requireContext())
        if (missing.isEmpty()) {
            onGranted.onPermissionGranted()
        } else {
            fragment.requestPermissions(missing, REQUEST_CODE)
        }
    }

    /**
     * Results of other requests are ignored; an empty result (the request was interrupted) counts
     * as a refusal.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted.onPermissionGranted()
        } else {
            onDenied?.onPermissionDenied()
        }
    }

    private fun missingPermissions(context: Context): Array<String> =
            permissions.filterNot { isPermissionGranted(context, it) }.toTypedArray()

    companion object {
        const val REQUEST_CODE = 3885

        @JvmStatic
        fun isPermissionGranted(context: Context, permission: String): Boolean =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * A denied listener that explains in an error toast why the permission is needed.
         */
        @JvmStatic
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int) = OnPermissionDeniedListener {
            showToast(context, messageId, ToastType.ERROR)
        }
    }
}

/*
 * Asks a fragment for permission to write external storage, showing a toast with the given message
 * if it is denied. The PermissionHelper is kept in the inherited permissionHelper field from the
 * request until the permission result arrives.
 */
package com.ralvevex.app3885.util.picker

import android.Manifest
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper

class WriteStoragePermissionHelper: AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener, @StringRes deniedPermissionMessageId: Int) {
        // The !! throws if the fragment has no context, so this must only be called while the
        // fragment is attached.
        val requestedContext = fragment.context!!
        val permissionDeniedListener = PermissionHelper.createToastOnDeniedListener(requestedContext, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, permissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let { permHelper ->
            permHelper.onRequestPermissionsResult(requestCode, grantResults)
            // Clearing the helper after one result means later results are ignored until
            // requestPermission runs again.
            permissionHelper = null
        }
    }
}

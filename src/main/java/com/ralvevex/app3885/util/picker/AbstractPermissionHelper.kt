package com.ralvevex.app3885.util.picker

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper

/**
 * Asks for one kind of permission on behalf of a fragment; the fragment forwards its permission
 * results through onRequestPermissionsResult.
 */
abstract class AbstractPermissionHelper {

    /**
     * The request in flight, if any.
     */
    protected var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int)

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
}

/*
 * Callback with no arguments, run when a permission request is granted.
 */
package com.ralvevex.app3885.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}

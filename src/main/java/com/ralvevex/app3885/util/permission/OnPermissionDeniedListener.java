/*
 * Callback with no arguments, run when a permission request is refused.
 */
package com.ralvevex.app3885.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}

/*
 * Removes all WebView cookies. From Android 5.1 it uses the asynchronous CookieManager removal
 * followed by flush to persist it; older versions clear all cookies and session cookies inside a
 * CookieSyncManager sync cycle.
 */
package com.ralvevex.app3885.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        // The null callback means nothing is notified when the removal completes.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    } else {
        with(CookieSyncManager.createInstance(context)) {
            startSync()
            CookieManager.getInstance().apply {
                removeAllCookie()
                removeSessionCookie()
            }
            stopSync()
            sync()
        }
    }
}

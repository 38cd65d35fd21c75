/*
 * Hides the given view when run, so the hide can be posted as a Runnable.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.view.View
import com.ralvevex.app3885.util.extension.android.setVisible

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {

    override fun run() {
        view.setVisible(false)
    }
}

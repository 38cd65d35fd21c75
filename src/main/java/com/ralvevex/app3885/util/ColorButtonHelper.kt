/*
 * Applies a brand color to any number of buttons. Circular progress buttons are switched to
 * indeterminate mode and given a filled style, and plain buttons have their current background
 * drawable passed to colorizeDrawable.
 */
package com.ralvevex.app3885.util

import android.widget.Button
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    progressButtons.forEach {
        it.setIndeterminateProgressMode(true)
        it.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    buttons.forEach {
        val bgDrawable = it.getBackground()
        colorizeDrawable(bgDrawable, brandColor)
    }
}

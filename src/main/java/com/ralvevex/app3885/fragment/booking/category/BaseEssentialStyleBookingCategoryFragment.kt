/*
 * Gives the booking category screen its essential-style look. After the base setup, onViewCreated
 * styles the toolbar and a status bar view through initEssentialStyleToolbarAndStatusBar, and
 * titles are shown on the standard toolbar, while concrete subclasses still supply the layout.
 */
package com.ralvevex.app3885.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }
}

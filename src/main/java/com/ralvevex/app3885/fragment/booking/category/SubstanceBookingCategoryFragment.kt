/*
 * Booking category screen in the substance style, built on the fragment_booking_category_substance
 * layout. After the base setup, initSubstanceToolbar connects the SubstanceToolbarLayout with the
 * base class's plain toolbar, which it passes as the overlay. Titles go to the
 * SubstanceToolbarLayout instead of the plain toolbar, and newInstance creates the fragment
 * without arguments.
 */
package com.ralvevex.app3885.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(
            menuController = menuController,
            substanceToolbar = substanceToolbar,
            overlayToolbar = toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_category_substance
    }

    companion object {

        fun newInstance(): SubstanceBookingCategoryFragment {
            return SubstanceBookingCategoryFragment()
        }
    }
}

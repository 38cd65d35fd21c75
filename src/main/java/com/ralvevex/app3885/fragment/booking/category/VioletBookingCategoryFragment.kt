package com.ralvevex.app3885.fragment.booking.category

import com.ralvevex.app3885.R

/**
 * Violet booking categories: the essential-style toolbar and status bar over the category list.
 */
class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_violet

    companion object {

        fun newInstance(): VioletBookingCategoryFragment = VioletBookingCategoryFragment()
    }
}

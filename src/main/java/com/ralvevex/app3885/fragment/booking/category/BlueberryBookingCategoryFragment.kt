package com.ralvevex.app3885.fragment.booking.category

import com.ralvevex.app3885.R

/**
 * Blueberry booking categories: the essential-style toolbar and status bar over the category list.
 */
class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_blueberry

    companion object {

        fun newInstance(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment()
    }
}

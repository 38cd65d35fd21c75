/*
 * Defines both sides of the booking category screen. The View receives either the loaded list or
 * an error, given as an optional string resource id and an optional message, and it also serves as
 * refresh listener and drawer option. The Presenter loads the categories and supplies an optional
 * title.
 */
package com.ralvevex.app3885.fragment.booking.category

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.booking.BookingCategory

interface BookingCategoryContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        fun onRequestBookingCategoriesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }
}

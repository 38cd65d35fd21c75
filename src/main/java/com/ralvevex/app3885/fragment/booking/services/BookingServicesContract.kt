/*
 * Contract between the booking services fragment and its presenter. The presenter loads the list
 * and keeps the selected service id and the chosen additional service ids. The fragment reads both
 * when opening the calendar. The View receives the load result and also acts as the
 * pull-to-refresh listener.
 */
package com.ralvevex.app3885.fragment.booking.services

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingServices()
        abstract fun clearAdditionalServices()
        abstract fun setServiceId(serviceId: Int)
        abstract fun getServiceId(): Int
        abstract fun getAdditionalServiceIds(): List<Int>
        /**
         * The adapter passes the toggled additional service id together with the isAdd flag.
         */
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        abstract fun serverTitle(): String?
    }

    interface View :
        OnDrawerOptionEnabled,
        SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)

        /**
         * errorId is a string resource id. Either argument may be null, and the base fragment
         * passes both to showErrorToast.
         */
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }
}

/*
 * Defines the two sides of the appointment-list screen: the View that receives loaded pages,
 * decline confirmations and errors, and the Presenter that the view asks to load a page or decline
 * a booking.
 */
package com.ralvevex.app3885.fragment.history.myappointmentlist

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListView
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {
    interface View : BasePaginationListView {
        /**
         * isPagination tells the view whether the response is a further page or a fresh first
         * load.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>,
                                                      isPagination: Boolean)
        fun onAppointmentDeclined(appointment: AppointmentModel)
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}

/*
 * Contract between the appointment info screen and its presenter: the presenter loads one
 * appointment by id or declines it, and the view receives the appointment, the declined
 * appointment or an error.
 */
package com.ralvevex.app3885.fragment.history.myappointmentinfo

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {

        /**
         * Its parameters match the repositories' failure callbacks, so the presenter passes it as
         * a method reference.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onAppointmentReceived(response: AppointmentModel)

        /**
         * Called once the server has declined the booking.
         */
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The result arrives through View.onAppointmentReceived, or showErrorToast on failure.
         */
        abstract fun requestAppointmentInfo(appointmentId: Int)

        abstract fun requestDeclineBooking(appointment: AppointmentModel)
    }
}

/*
 * Loads one appointment through the myAccountRepository and declines one through the
 * bookingRepository, both on the presenter's coroutineContext. Each success goes to the matching
 * view callback, and every failure goes straight to showErrorToast.
 */
package com.ralvevex.app3885.fragment.history.myappointmentinfo

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View,
                                     private val menuController: MenuController
) : BaseMyAppointmentInfoContract.Presenter() {

    /**
     * appointmentId is the bookingInfoId the list row opened.
     */
    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo")
        // The loaded model is handed to the view unchanged.
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, coroutineContext,
                { view.onAppointmentReceived(it) }, view::showErrorToast)
    }

    override fun requestDeclineBooking(appointment: AppointmentModel) {
        // On success the view gets back the same model that was passed in, not a fresh copy from
        // the server.
        Timber.d("requestDeclineBooking")
        // The booking is declined by its reference, the bookingId shown on the screen.
        menuController.bookingRepository.declineBooking(appointment.bookingId.toString(), coroutineContext,
                { view.onAppointmentDeclined(appointment) }, view::showErrorToast)
    }
}

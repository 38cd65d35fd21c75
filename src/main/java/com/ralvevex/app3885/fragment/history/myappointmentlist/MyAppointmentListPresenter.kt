package com.ralvevex.app3885.fragment.history.myappointmentlist

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val menuController: MenuController
) : MyAppointmentListContract.Presenter() {

    /**
     * bookingInfoId of the last appointment loaded, sent as the cursor for the next page; null
     * requests the first page.
     */
    private var lastId: Int? = null

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // A non-pagination request resets the cursor, so loading restarts from the first page.
        if (!isPagination) {
            lastId = null
        }

        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId, coroutineContext, { response ->
            // An empty page leaves the cursor unchanged.
            response.data.lastOrNull()?.let { lastId = it.bookingInfoId }
            view.onAppointmentPaginationInfoRequestSuccess(response, isPagination)
            view.hideLoading()
        }, { code, message ->
            view.showErrorToast(code, message)
            view.hideLoading()
        })
    }

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        // The booking is declined by its reference, the bookingId shown in the list.
        menuController.bookingRepository.declineBooking(appointmentModel.bookingId.toString(), coroutineContext, {
            view.onAppointmentDeclined(appointmentModel)
        }, view::showErrorToast)
    }
}

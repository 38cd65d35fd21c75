/*
 * Appointment row holder that shows the booking date as a single dotted date in the shared date
 * view and sets up the status button through the helper, passing itself as the handler that posts
 * decline events.
 */
package com.ralvevex.app3885.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app3885.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = getDotDate(model.bookingDate)
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }
}

/*
 * Appointment row holder that splits the booking date into a day-month label and a separate
 * time-and-weekday label, on top of the shared id and click handling from the base class.
 */
package com.ralvevex.app3885.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app3885.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app3885.util.getSpaceDayMonth
import com.ralvevex.app3885.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    private val appointmentTime: TextView = root.findViewById(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = getSpaceDayMonth(model.bookingDate)
        appointmentTime.text = getTimeWeek(model.bookingDate)
        // Passes this holder, whose onClick posts the decline event, to the helper that sets up
        // the status button.
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }
}

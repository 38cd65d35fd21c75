/*
 * Base view holder for one appointment row in a history list: bind stores the model and its
 * adapter position, then subclasses fill the date and status views through initContent. Tapping
 * the row opens the booking info screen for that appointment, while the holder's own onClick posts
 * a DeclineAppointmentEvent on the default EventBus with the stored model and position.
 */
package com.ralvevex.app3885.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root), View.OnClickListener {
    private lateinit var appointment: AppointmentModel
    private var appointmentPosition: Int = 0

    protected val dateTv: TextView = root.findViewById(R.id.booking_date_tv)
    protected val appointmentBtn: TextView = root.findViewById(R.id.appointment_status)

    private val bookingIdTv: TextView = root.findViewById(R.id.booking_id_tv)

    init {
        // Reads appointment at click time, so bind must have run before any click; otherwise the
        // lateinit field throws.
        root.setOnClickListener { menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId) }
    }

    fun bind(model: AppointmentModel, position: Int) = initContent(model, position)

    @CallSuper
    protected open fun initContent(model: AppointmentModel, position: Int) {
        appointment = model
        appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }

    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}

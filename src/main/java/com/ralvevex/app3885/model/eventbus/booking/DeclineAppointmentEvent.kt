/*
 * Pairs an appointment with an Int position; as a data class it gets value equality and copy.
 */
package com.ralvevex.app3885.model.eventbus.booking

import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)

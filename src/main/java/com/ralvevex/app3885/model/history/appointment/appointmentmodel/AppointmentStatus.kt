/*
 * A booking's state, read from the JSON numbers "0", "1" and "2"; only BOOKED can be cancelled.
 */
package com.ralvevex.app3885.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0") BOOKED,
    @SerializedName("1") CANCELED,
    @SerializedName("2") COMPLETED
}

package com.ralvevex.app3885.model.booking

import com.google.gson.annotations.SerializedName

/**
 * How a service is booked: as a group or individually, how long it lasts (minutes) and who
 * serves it.
 */
data class Appointment(
        @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean = false,
        @SerializedName("serviceDuration") val serviceDuration: Int = 0,
        @SerializedName("staffs") val staffs: List<Staff> = emptyList()
)

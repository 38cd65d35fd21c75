/*
 * A staff member listed on a booking. Any field may be null, so the UI must cope with a missing
 * name, image or comment.
 */
package com.ralvevex.app3885.model.history.appointment

import com.google.gson.annotations.SerializedName

data class AppointmentStaff(
        @SerializedName("name") val name: String?,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("comment") val comment: String?
)

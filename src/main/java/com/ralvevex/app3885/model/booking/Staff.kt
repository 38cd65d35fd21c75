/*
 * A staff member with an optional name and image. It is Parcelable so that CalendarItem, which
 * holds a list of staff, can be parcelled.
 */
package com.ralvevex.app3885.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Staff(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String? = null,
        @SerializedName("image") val image: String? = null
) : Parcelable

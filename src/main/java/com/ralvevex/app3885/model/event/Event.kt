package com.ralvevex.app3885.model.event

import android.os.Parcelable
import com.ralvevex.app3885.model.Location
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An app event; endDate is optional.
 */
@Parcelize
data class Event(
        @SerializedName("id")
        val id: Long,

        @SerializedName("name")
        val name: String?,

        @SerializedName("description")
        val description: String?,

        @SerializedName("image")
        val image: String?,

        @SerializedName("startDate")
        val startDate: LocalDateTime,

        @SerializedName("endDate")
        val endDate: LocalDateTime?,

        @SerializedName("location")
        val location: Location,

        @SerializedName("canSubscribe")
        val canSubscribe: Boolean,

        @SerializedName("isSubscribed")
        val isSubscribed: Boolean
) : Parcelable

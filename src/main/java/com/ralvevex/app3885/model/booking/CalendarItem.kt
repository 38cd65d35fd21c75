package com.ralvevex.app3885.model.booking

import android.os.Parcelable
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * One bookable slot: the services in order, with the staff and start time of each (the three
 * lists are index-aligned), and whether the slot is still free.
 */
@Parcelize
data class CalendarItem(
        val staffList: List<Staff>,
        val serviceList: List<BookingService>,
        val times: List<LocalDateTime>,
        val available: Boolean
) : Parcelable {

    @IgnoredOnParcel
    val staffs: List<Staff>
        get() = staffList

    @IgnoredOnParcel
    val services: List<BookingService>
        get() = serviceList

    @IgnoredOnParcel
    @get:JvmName("getFree")
    val isFree: Boolean
        get() = available

    fun isFree(): Boolean = available

    fun copy(services: List<BookingService>): CalendarItem =
            CalendarItem(staffList, services, times, available)
}

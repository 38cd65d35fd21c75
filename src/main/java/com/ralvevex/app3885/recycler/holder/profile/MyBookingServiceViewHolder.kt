/*
 * Fills one booked-service row from an AppointmentService: name with duration, formatted price,
 * weekday date and a time range derived from the start and end dates.
 */
package com.ralvevex.app3885.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.history.appointment.AppointmentService
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.getBookingConfirmServiceTime
import com.ralvevex.app3885.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration = root.findViewById<TextView>(R.id.service_name_with_duration)
    private val servicePrice = root.findViewById<TextView>(R.id.service_price)
    private val serviceTimeDay = root.findViewById<TextView>(R.id.service_time_day)
    private val serviceTimeHour = root.findViewById<TextView>(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        val minuteText = serviceNameWithDuration.resources.getString(R.string.MIN)
        // The minute label follows the number with no space, so name Cut and duration 30 give Cut,
        // 30 followed directly by the localized minute string.
        serviceNameWithDuration.text = "${model.name}, ${model.duration}$minuteText"
        // run exposes the price's currency and value to formatPrice.
        servicePrice.text = model.price.run { formatPrice(currency, value) }
        serviceTimeDay.text = getWeekDate(model.startDate)
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}

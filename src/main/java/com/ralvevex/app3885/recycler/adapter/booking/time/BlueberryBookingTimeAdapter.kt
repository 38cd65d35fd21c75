/*
 * Shows a plain list of LocalTime values with no selection or click handling. Each row is drawn by
 * a BlueberryBookingTimeViewHolder that formats its time with the TimeFormat given at
 * construction, and setTimes replaces the whole list with a full rebind.
 */
package com.ralvevex.app3885.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat
import com.ralvevex.app3885.recycler.holder.booking.time.BlueberryBookingTimeViewHolder
import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = mutableListOf<LocalTime>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder =
        BlueberryBookingTimeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false),
            timeFormat)

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount(): Int = times.size

    /**
     * Copies the given times, so later changes to the caller's list are not shown until setTimes
     * is called again.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}

/*
 * Shared base for the date strip adapters. It stores the dates, tracks one selected index that
 * starts at the first row, and binds each holder with its date and a selected flag. Subclasses
 * supply the holder and layout, and they may add click handling after the base bind, which
 * @CallSuper requires them to call.
 */
package com.ralvevex.app3885.recycler.adapter.booking.date

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    private val dates = mutableListOf<LocalDateTime>()
    private var lastSelectedPosition: Int

    init {
        lastSelectedPosition = FIRST_SELECTED_POSITION
    }

    protected fun getDates(): MutableList<LocalDateTime> = dates

    @CallSuper
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int = dates.size

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Compares only the day of year and ignores year and time. Returns the first matching index,
     * or NO_POSITION if there is none.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in dates.indices) {
            if (dates[i].dayOfYear == (date.dayOfYear)) {
                return i
            }
        }

        return RecyclerView.NO_POSITION
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    /**
     * Redraws the chosen row and the previous one, which both rebind later with the new index. For
     * example, moving from 0 to 3 removes the highlight from 0 and highlights 3.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {

        const val FIRST_SELECTED_POSITION = 0
    }
}

/*
 * Holds a list of CalendarItem time slots and tracks one highlighted position for subclasses that
 * supply their own view holders. onBindViewHolder passes each holder its item and whether it is
 * the highlighted row. Row taps go to the constructor callback with the item and its position. The
 * highlight changes only through selectItem and unSelectAll.
 */
package com.ralvevex.app3885.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
    protected val menuController: MenuController,
    private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    private var lastSelectedPosition: Int = NO_SELECTED_POSITION
    private val items = mutableListOf<CalendarItem>()

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener.invoke(items[position], position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both the new and the previous rows are redrawn, so the old one loses its highlight; moving
     * from 2 to 5 rebinds rows 5 and 2.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}

/*
 * Lists booking categories and, when one is tapped, opens its services through the menu
 * controller's navigation, passing the category id and title. The row layout comes from the active
 * booking template rather than a fixed resource, and each holder also receives the controller.
 * setBookingCategories replaces the whole list and redraws it.
 */
package com.ralvevex.app3885.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.BookingCategory
import com.ralvevex.app3885.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The listener is replaced on every bind and reads the category at the position captured
        // during that bind.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goBookingServices(
                    (bookingCategories[position].id),
                    bookingCategories[position].title
            )
        }
    }

    override fun getItemCount(): Int = bookingCategories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        return BookingCategoryViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false),
                menuController
        )
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}

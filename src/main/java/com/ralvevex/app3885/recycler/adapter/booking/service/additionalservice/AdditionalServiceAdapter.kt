/*
 * Shows additional services in a list and keeps a parallel list of selected flags, one per
 * service, which a tap on a row toggles. setAdditionalServices replaces the services and resets
 * every flag to false, and unSelectAll clears only the flags. Each toggle redraws its row and
 * passes the service id and its new state to the click callback. The menu controller's booking
 * template supplies the view holders.
 */
package com.ralvevex.app3885.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(private val menuController: MenuController,
                               private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit)
    : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    /**
     * Same size and order as additionalServices, so index i holds whether service i is selected.
     */
    private val selectedItems = mutableListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        // The template alone decides the holder type, so viewType is not used.
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        holder.itemView.setOnClickListener {
            // Flips the flag and redraws only this row. For example, the first tap on a row
            // reports (its id, true), and a second tap reports (its id, false).
            selectedItems[position] = !selectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener.invoke(additionalServices[position].id,
                    selectedItems[position])
        }
    }

    override fun getItemCount() = additionalServices.size

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        selectedItems.clear()
        this.additionalServices.forEach { _ -> selectedItems.add(false) }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedItems.clear()
        // Rebuilds the list with one false per service, so its size still matches the services.
        additionalServices.forEach { _ -> selectedItems.add(false) }
        notifyDataSetChanged()
    }
}

/*
 * Lists delivery providers as single-choice rows that are built by the shop template and priced in
 * the menu controller's currency. A tap refreshes the old and new selected rows, passes the
 * provider to the listener, and then records the new index.
 */
package com.ralvevex.app3885.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app3885.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

class DeliveryProviderRecyclerAdapter (
        private val menuController: MenuController,
        private val onSelectProviderListener: (provider: DeliveryProvider) -> Unit?
) : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    private val deliveryProviders = ArrayList<DeliveryProvider>()
    /**
     * Starts at 0, so the first provider shows as selected before any tap.
     */
    private var lastSelectedPosition = 0

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        val item = deliveryProviders[position]
        holder.bind(item, menuController.currency, lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onItemClicked(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseDeliveryProviderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.getDeliveryProviderViewHolder(inflater, parent)
    }

    override fun getItemCount() = deliveryProviders.size

    /**
     * A null list is ignored and the current rows stay in place.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        providers?.let {
            this.deliveryProviders.clear()
            this.deliveryProviders.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * lastSelectedPosition is updated after the notify calls, so selectItem can still refresh the
     * previously selected row. Both rows rebind on a later layout pass and then read the new
     * index.
     */
    private fun onItemClicked(position: Int) {
        selectItem(position)
        onSelectProviderListener.invoke(deliveryProviders[position])
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
    }
}

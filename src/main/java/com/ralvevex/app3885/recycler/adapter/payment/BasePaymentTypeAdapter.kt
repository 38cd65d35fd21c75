/*
 * Holds PaymentProvider choices, marks one row as selected, and reports a click with the
 * provider's type value. Subclasses only supply onCreateViewHolder, while binding, selection and
 * data replacement live here. A click goes through onItemClicked, which moves the selection before
 * calling the listener.
 */
package com.ralvevex.app3885.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.purchase.PaymentProvider
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(
    protected val menuController: MenuController,
    protected val onPaymentTypeClickListener: (Int) -> Unit
) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    companion object {
        /**
         * Zero is also a real index, so the first row is drawn as selected before any click.
         */
        private const val NO_SELECTED_POSITION = 0
    }

    private val loginTypes: MutableList<PaymentProvider> = mutableListOf()

    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount(): Int = loginTypes.size

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            // The guard keeps an empty list from being indexed.
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Both rows are refreshed before the field changes. For example, moving from 0 to 2 rebinds
     * rows 2 and 0, and row 2 then shows as selected.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}

/*
 * Payment-type adapter whose list behaviour all comes from BasePaymentTypeAdapter, with every
 * holder created by the booking template from the parent ViewGroup and the Int argument ignored.
 */
package com.ralvevex.app3885.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(menuController: MenuController, onPaymentTypeClickListener: (Int) -> Unit): BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}

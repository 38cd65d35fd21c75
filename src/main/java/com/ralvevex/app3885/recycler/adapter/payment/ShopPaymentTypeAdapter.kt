/*
 * Payment-type adapter that inherits selection, binding and data handling from
 * BasePaymentTypeAdapter, while the shop template creates each holder from a LayoutInflater built
 * on the parent's context.
 */
package com.ralvevex.app3885.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(menuController: MenuController, onPaymentTypeClickListener: (Int) -> Unit): BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.createPaymentTypeViewHolder(LayoutInflater.from(viewGroup.context), viewGroup, menuController)
    }
}

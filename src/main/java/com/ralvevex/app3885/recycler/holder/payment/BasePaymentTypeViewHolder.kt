/*
 * Binds one payment provider to a button: the provider name becomes its text, then exactly one of
 * two abstract hooks styles it as selected or not.
 */
package com.ralvevex.app3885.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(
    itemView: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {
    protected val paymentTypeBtn: Button = itemView.findViewById(R.id.payment_type_btn)

    /**
     * Because recycled holders reuse the button, each hook must undo whatever the other one set.
     */
    @CallSuper
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        with(paymentTypeBtn) {
            text = paymentProvider.name
        }
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }

    abstract fun selectItem()

    abstract fun unSelectItem()
}

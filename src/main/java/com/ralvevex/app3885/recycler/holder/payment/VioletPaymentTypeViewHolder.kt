/*
 * Violet styling marks selection only through a leading icon, swapping a selected and an
 * unselected drawable, and leaves background and text untouched.
 */
package com.ralvevex.app3885.recycler.holder.payment

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController

class VioletPaymentTypeViewHolder(
    itemView: View,
    menuController: MenuController
) : BasePaymentTypeViewHolder(itemView, menuController) {
    override fun selectItem() {
        // The icon goes in the left slot; zero leaves the other sides empty.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_payment_method_selected_violet,
                0,
                0,
                0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_payment_method_unselected_violet,
                0,
                0,
                0)
    }
}

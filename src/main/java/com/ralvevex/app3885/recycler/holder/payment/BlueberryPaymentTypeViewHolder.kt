/*
 * Blueberry styling for the payment button: selection recolors the background stroke and adds a
 * trailing icon, while unselection reverses both.
 */
package com.ralvevex.app3885.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(
    itemView: View,
    menuController: MenuController
) : BasePaymentTypeViewHolder(itemView, menuController) {
    override fun selectItem() {
        with(paymentTypeBtn) {
            colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
            // Arguments are left, top, right, bottom resource ids, so the approval icon sits on
            // the right and zero leaves a side empty.
            setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_booking_confirm_coupon_approved,
                    0)
        }
    }

    override fun unSelectItem() {
        with(paymentTypeBtn) {
            colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_text_item_selected))
            // Clearing all four sides removes the icon set by selectItem.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}

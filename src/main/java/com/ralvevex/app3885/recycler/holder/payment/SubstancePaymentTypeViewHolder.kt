/*
 * Substance styling for the payment button, driven by the menu controller's brand gradient when
 * selected and by fixed resources otherwise.
 */
package com.ralvevex.app3885.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.settings.brandgradient.colors
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(
    itemView: View,
    menuController: MenuController
) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        with(paymentTypeBtn) {
            val brandGradient = menuController.brandGradient
            background = substanceButtonStrokeBg(resources, brandGradient)
            // Text takes the first color from the gradient's color list.
            setTextColor(colors(brandGradient)[0])
        }
    }

    override fun unSelectItem() {
        with(paymentTypeBtn) {
            // Both background and text color are reset here, since selectItem replaced both.
            setBackgroundResource(R.drawable.border_item_default_substance)
            setTextColor(ContextCompat.getColor(context, R.color.substance_text_item_selected))
        }
    }
}

/*
 * Adds a discount badge to the base proposed-product row. After the base binding, it chooses where
 * the discount comes from. A product with dimensions uses the dimension that lowestPriceDimension
 * returns for the current currency id. Any other product uses its own discount. The badge appears
 * only when that source is discounted, and every other branch hides it, so a recycled row never
 * keeps the previous item's badge.
 */
package com.ralvevex.app3885.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app3885.util.extension.android.setVisible

class VioletProposeProductViewHolder(itemView: View,
                                     val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) {
        with(itemView) {
            // Runs first so the shared name, picture and price views are set before the badge
            // logic.
            super.bind(model)
            if (model.hasAnyDimension) {
                val currencyId = menuController.currency.id
                val priceDimension = model.lowestPriceDimension(currencyId)
                // No matching dimension for this currency leaves nothing to show, so the badge is
                // hidden.
                if (priceDimension == null) {
                    findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                } else {
                    // The dimension's own discount flag decides this, not the product-level one.
                    if (priceDimension.isDiscounted) {
                        showDiscountView(priceDimension.discount.toInt(), findViewById(R.id.discountBadgeView))
                    } else {
                        findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                    }
                }
            } else {
                // With no dimensions, the product-level discount flag and value decide the badge.
                if (model.isDiscounted) {
                    showDiscountView(model.discount.toInt(), findViewById(R.id.discountBadgeView))
                } else {
                    findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                }
            }
        }
    }

    /**
     * Makes the badge visible and formats DISCOUNT_BADGE_PLACEHOLDER with the integer discount as
     * its argument.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}

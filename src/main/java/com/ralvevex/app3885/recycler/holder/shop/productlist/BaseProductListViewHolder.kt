/*
 * Base for product-list rows that owns the discount badge. Subclasses fill their own views in
 * bind, then call super.bind. That call shows the badge with the discount, or hides it.
 */
package com.ralvevex.app3885.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.extension.android.setVisible

abstract class BaseProductListViewHolder(
    itemView: View,
    val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadgeView)

    @CallSuper
    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * When the product has dimensions, only the first dimension decides. If that dimension is
     * missing or not discounted, the badge is hidden even when the product itself carries a
     * discount. Without dimensions, the product's own flag and value are used.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            val defaultDimension = model.dimensions?.firstOrNull()
            if (defaultDimension?.isDiscounted == true) {
                // toInt drops the fraction, so a discount of 15.7 is shown as 15.
                showDiscountView(discount = defaultDimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
        } else {
            if (model.isDiscounted) {
                showDiscountView(discount = model.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
        }
    }

    /**
     * The whole-number discount fills the badge's string placeholder.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}

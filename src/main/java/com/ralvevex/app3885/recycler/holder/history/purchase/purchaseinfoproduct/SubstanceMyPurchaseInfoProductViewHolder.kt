/*
 * Purchase product row holder that also shows the discounted price, struck through, whenever it
 * differs from the regular price.
 */
package com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.PurchaseAppProduct
import com.ralvevex.app3885.util.extension.android.setVisible

class SubstanceMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount: TextView = root.findViewById(R.id.product_price_with_discount)

    override fun initContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // E.g. price 10 with priceWithDiscount 8 shows 8 crossed out; equal values hide the view,
        // so a recycled row never keeps the previous product's value.
        if (model.price != model.priceWithDiscount) {
            with (productPriceWithDiscount) {
                setVisible(true)
                text = model.priceWithDiscount.toString()
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            productPriceWithDiscount.setVisible(false)
        }
    }
}

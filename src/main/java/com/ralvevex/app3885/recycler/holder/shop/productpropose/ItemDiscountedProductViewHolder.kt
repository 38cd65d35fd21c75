/*
 * Shows one discounted product's name and the amount saved, formatted in the caller's currency.
 */
package com.ralvevex.app3885.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app3885.util.formatDiscountedPrice
import com.ralvevex.app3885.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    /**
     * The value shown is the saving, oldPrice minus newPrice, not either price. For example,
     * oldPrice 20 and newPrice 15 pass 5 to formatDiscountedPrice. A newPrice above oldPrice
     * passes a negative amount.
     */
    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        discountedValueTv.text =
            formatDiscountedPrice(currency, productModel.oldPrice - productModel.newPrice)
    }
}

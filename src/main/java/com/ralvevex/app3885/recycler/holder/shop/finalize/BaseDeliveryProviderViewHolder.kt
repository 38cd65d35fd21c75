/*
 * Fills one delivery-provider row with the provider's name and its shipping price, formatted in
 * the given currency. Subclasses style the selected state through two hooks that do nothing here.
 * bind calls the matching hook first, then stores the provider and sets both labels.
 */
package com.ralvevex.app3885.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.Currency
import com.ralvevex.app3885.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app3885.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app3885.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    protected val deliveryNameTv: TextView = rootView.findViewById(R.id.delivery_name)
    private val deliveryPriceTv: TextView = rootView.findViewById(R.id.deliveryPriceTv)
    private var deliveryProvider: DeliveryProvider? = null

    @CallSuper
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) = with(itemView) {
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }

        deliveryProvider = provider
        deliveryNameTv.text = provider.name
        // The price is looked up by currency id, so the same provider shows a different amount for
        // each currency passed in.
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    /**
     * Both hooks are no-ops, so rows bound by this class look the same whether selected or not.
     */
    protected open fun selectItem() = Unit
    protected open fun unSelectItem() = Unit
}

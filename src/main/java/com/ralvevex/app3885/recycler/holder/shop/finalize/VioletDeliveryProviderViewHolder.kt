/*
 * Shows selection by swapping the violet selected or unselected icon at the start of the name
 * label, leaving its other three sides without drawables.
 */
package com.ralvevex.app3885.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app3885.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {
    override fun selectItem() =
            deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    override fun unSelectItem() =
            deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
}

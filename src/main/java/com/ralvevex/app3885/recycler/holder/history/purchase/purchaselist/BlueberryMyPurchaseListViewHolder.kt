/*
 * Shows a purchase row with a separate color for each status. The colors are resolved once when
 * the holder is built. The id and total price are wrapped in string resources after the base
 * binding runs.
 */
package com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * The colors are resolved once per holder, so bind does no resource lookups while the list
     * scrolls.
     */
    private val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    private val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    private val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    private val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun getStatusNewColor(): Int = statusNewColor

    override fun getStatusInProgressColor(): Int = statusInProgressColor

    override fun getStatusDeliveredColor(): Int = statusDeliveredColor

    override fun getStatusReturnedColor(): Int = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        // super.bind runs first because the base class sets the date, the status and the delete
        // click.
        super.bind(model)
        // The id is converted to a string before it is placed in the ID format resource.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())

        // formatPrice produces the text, and the resource then wraps it in this variant's
        // total-price wording.
        priceView.text = priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY, formatPrice(model.currency, model.price))
    }
}

/*
 * Shows a purchase row where every status uses one text color. The statuses differ only by their
 * label text, and the id and price are written without any wrapping resource.
 */
package com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    private val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * The in-progress, delivered and returned colors all reuse the single resolved color, so a
     * status change does not change the label's color.
     */
    private val statusInProgressColor = statusNewColor
    private val statusDeliveredColor = statusNewColor
    private val statusReturnedColor = statusNewColor

    override fun getStatusNewColor(): Int = statusNewColor

    override fun getStatusInProgressColor(): Int = statusInProgressColor

    override fun getStatusDeliveredColor(): Int = statusDeliveredColor

    override fun getStatusReturnedColor(): Int = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        // Only the number is shown here, with no ID resource format around it.
        purchaseIdTv.text = model.id.toString()

        priceView.text = formatPrice(model.currency, model.price)
    }
}

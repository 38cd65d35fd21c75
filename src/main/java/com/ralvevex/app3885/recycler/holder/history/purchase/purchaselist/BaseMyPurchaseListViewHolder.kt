/*
 * Binds one row of the purchase history list. It shows the order date and the status label and
 * color, and makes the delete control post the row's model on EventBus. Subclasses supply the four
 * status colors through the abstract getters. They also fill the protected id and price views
 * after calling super.bind.
 */
package com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.util.getDotDate

import org.greenrobot.eventbus.EventBus

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private val statusView: TextView = root.findViewById(R.id.purchase_status)
    private val deleteView: View = root.findViewById(R.id.delete_btn)

    /**
     * Overrides must call this. It sets the date, the status label and color, and the delete control.
     */
    @CallSuper
    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = getDotDate(model.orderedDate)
        // Deletion is left to EventBus subscribers, which ask for confirmation first.
        deleteView.setOnClickListener { EventBus.getDefault().post(PurchaseDeleteEvent(model)) }

        // Status codes: 0 = new, 1 = in progress, 2 = delivered, 3 = returned
        when (model.status) {
            0 -> {
                statusView.setTextColor(getStatusNewColor())
                statusView.text = statusView.context.getString(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(getStatusInProgressColor())
                statusView.text = statusView.context.getString(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(getStatusDeliveredColor())
                statusView.text = statusView.context.getString(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(getStatusReturnedColor())
                statusView.text = statusView.context.getString(R.string.RETURNED)
            }
        }
    }

    /**
     * The color getters are read on each bind, and their results go straight to setTextColor, so
     * they must return resolved color ints, not resource ids.
     */
    protected abstract fun getStatusNewColor(): Int

    protected abstract fun getStatusInProgressColor(): Int

    protected abstract fun getStatusDeliveredColor(): Int

    protected abstract fun getStatusReturnedColor(): Int
}

/*
 * Base for additional-service list holders: it keeps the root view and the MenuController and
 * offers two formatting helpers, price in the controller's currency and duration through the root
 * view's context, so subclasses only implement bind.
 */
package com.ralvevex.app3885.recycler.holder.booking.service.additionalservice

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import com.ralvevex.app3885.util.getBookingServiceDuration
import com.ralvevex.app3885.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View,
                                               protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * A holder is bound again each time it is reused, so implementations set every view state they
     * use instead of relying on defaults.
     */
    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    protected fun getFormattedPrice(prices: List<Price>): String =
            getBookingServiceFormattedPrice(menuController.currency, prices)

    protected fun getFormattedDuration(duration: Int): String =
            getBookingServiceDuration(root.context, duration)
}

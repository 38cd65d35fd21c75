/*
 * Binds an additional-service chip with a brand-colored outline, the name and a combined price and
 * duration line. A selected chip is filled with the brand color and has white text, and an
 * unselected one is transparent with blue-grey text.
 */
package com.ralvevex.app3885.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container)
    private val serviceName: TextView = root.findViewById(R.id.service_name)
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)
        serviceName.text = additionalService.name

        val formattedDuration = getFormattedDuration(additionalService.duration)
        // An empty price list skips the formatter and gives an empty string, which the next step
        // uses to drop the price part.
        val formattedPrice = if (additionalService.prices.isNotEmpty()) {
            getFormattedPrice(additionalService.prices)
        } else {
            ""
        }
        // Example: "$5" and "30 min" give "$5, 30 min"; with no prices the text is just "30 min".
        serviceTimePrice.text = if (formattedPrice.isNotEmpty()) "$formattedPrice, $formattedDuration" else formattedDuration

        // Both branches set the background and both text colors, so a reused chip never keeps the
        // selected look of an earlier item.
        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    /**
     * Fill and text colors change together, and the outline set at the start of bind stays brand
     * colored either way.
     */
    private fun colorifyViews(contentBackgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(contentBackgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}

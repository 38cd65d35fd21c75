/*
 * Fills one violet-style additional-service row from an AdditionalService and a selection flag,
 * relying on menuController, root and the price and duration formatters supplied by
 * BaseAdditionalServiceViewHolder.
 */
package com.ralvevex.app3885.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {
    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val titleView: TextView = root.findViewById(R.id.additional_service_title)
    private val priceView: TextView = root.findViewById(R.id.additional_service_price)
    private val durationView: TextView = root.findViewById(R.id.additional_service_duration)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image counts as missing, so exactly one of the placeholder and the
        // downloaded image is shown.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.setVisible(hasImage.not())
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name

        priceView.setVisible(additionalService.prices.isEmpty().not())
        // Reads back the visibility just set, so an empty prices list hides the view and skips
        // formatting, leaving its old text in place.
        if (priceView.isVisible) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)

        // Both branches set a colour, so a recycled row never keeps an earlier selection tint.
        root.setBackgroundColor(if (isSelected) ContextCompat.getColor(root.context, R.color.violet_additional_service_selected) else Color.WHITE)
    }
}

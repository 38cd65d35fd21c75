/*
 * Binds an additional-service card with an image or placeholder, a title, an optional price, the
 * duration, and a check mark shown only for selected items. The check mark's background is tinted
 * with the brand color once, when the holder is built.
 */
package com.ralvevex.app3885.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.AdditionalService
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    /**
     * Runs once per holder rather than on each bind.
     */
    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image string counts as no image, so the placeholder shows and the image
        // view hides; the download starts only when an image exists.
        val imageAvailable = !additionalService.image.isNullOrEmpty()
        placeholderView.setVisible(!imageAvailable)
        imageView.setVisible(imageAvailable)
        if (imageAvailable) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name

        // The visibility just set doubles as the has-prices check, so an empty price list leaves
        // the view hidden and its old text unchanged.
        priceView.setVisible(additionalService.prices.isNotEmpty())
        if (priceView.isVisible) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }
        durationView.text = getFormattedDuration(additionalService.duration)

        // The check mark's visibility is set on every bind, so a reused card drops an earlier
        // selection.
        checkBox.setVisible(isSelected)
    }
}

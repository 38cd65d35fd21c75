/*
 * Binds a product card: name, price labels, an out-of-stock marker, a center-cropped photo, and a
 * wish-list icon drawn at the end of the price label. A tap on the card root opens the product's
 * details by id. A tap on the price label posts a WishButtonClickedEvent for the bound model on
 * the default EventBus. bind first hands the model to the cart manager's
 * synchronizeProductWithCart. It then fills the views and ends with super.bind, which sets the
 * discount badge.
 */
package com.ralvevex.app3885.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app3885.model.shop.productdetails.product.productPicture
import com.ralvevex.app3885.recycler.util.getValidCurrency
import com.ralvevex.app3885.recycler.util.showListProductPrices
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController
) : BaseProductListViewHolder(itemView, menuController) {

    /**
     * Set in bind and read by both click handlers, so neither handler works before the first bind.
     */
    private lateinit var model: ProductModel
    private val productName: TextView = itemView.findViewById(R.id.productName)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStock)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)
    /**
     * Both drawables are loaded once per holder. The pressed one is tinted again on every bind, so
     * a change in brand color shows on the next bind.
     */
    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The price label also carries the wish-list icon
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener(::onWishListClicked)
    }

    @CallSuper
    override fun bind(model: ProductModel) = with(itemView) {
        // This runs before any field of the model is read, so whatever the cart synchronization
        // does to the model is what this bind displays.
        menuController.productCartManager.synchronizeProductWithCart(model)
        // The qualified this is needed because with(itemView) makes the item view the receiver
        // inside this block.
        this@EssentialProductViewHolder.model = model

        productName.text = model.name
        val brandColor = menuController.brandColor
        // The non-null assertion means bind throws if the pressed drawable could not be loaded.
        colorizeDrawable(wishPressedDrawable!!, brandColor)
        val currentDrawable = if (model.isWished) wishPressedDrawable else wishDrawable

        // The relative end slot puts the icon at the trailing edge in both left-to-right and
        // right-to-left layouts.
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, currentDrawable, null)

        val validCurrency = menuController.getValidCurrency()
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // This layout passes its start-from label, so the shared price helper may use it.
        showListProductPrices(pricesHidden, model, validCurrency, startFromLabel, productPrice, oldPrice)

        outOfStock.setVisible(model.isOutOfStock)
        menuController.imageDownloader
                .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(model.productPicture(),
                        R.drawable.ic_blueberry_placeholder, productPhoto)

        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        // Repeated clicks are blocked before the event is posted, so a quick double tap does not
        // post the event twice.
        it.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}

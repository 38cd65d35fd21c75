/*
 * Binds a product card with a separate like button. Views are looked up by id on each bind instead
 * of being kept in fields. Taps on the root open the product's details, and taps on the like
 * button post a WishButtonClickedEvent for the bound model on the default EventBus. bind also
 * colors the discount badge background with the brand color. It then calls super.bind, which
 * decides whether the badge is visible and what it says.
 */
package com.ralvevex.app3885.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app3885.model.shop.productdetails.product.productPicture
import com.ralvevex.app3885.recycler.util.getValidCurrency
import com.ralvevex.app3885.recycler.util.showListProductPrices
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.extension.android.setVisible
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(
    itemView: View, menuController: MenuController
) : BaseProductListViewHolder(itemView, menuController) {

    /**
     * Assigned at the start of bind and read by both click handlers.
     */
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener(::onWishListClicked)
    }

    override fun bind(model: ProductModel) {
        val view = itemView
        this.model = model
        view.findViewById<TextView>(R.id.productName).text = model.name
        // Only the like button's image reflects the wished state. No tint is applied here, unlike
        // the price-label icon of the other card type.
        val resId = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
        view.findViewById<ImageView>(R.id.likeButton).setImageResource(resId)

        val validCurrency = menuController.getValidCurrency()
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // null is passed for the start-from label, so this card never shows one.
        showListProductPrices(pricesHidden, model, validCurrency, null,
                view.findViewById<TextView>(R.id.productPrice), view.findViewById<TextView>(R.id.oldPrice))
        view.findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock)
        menuController.imageDownloader
                .downloadArtyGeekImage(view.findViewById<RoundedImageView>(R.id.productPhoto), model.productPicture(),
                        R.drawable.ic_substance_placeholder)
        // Only the background color is set here. The badge's visibility and text are left to
        // super.bind below.
        view.findViewById<TextView>(R.id.discountBadgeView).setBackgroundColor(menuController.brandColor)

        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        it.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

    /**
     * Holds the drawable ids used for the liked and unliked states of the like button.
     */
    companion object {
        private val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }
}

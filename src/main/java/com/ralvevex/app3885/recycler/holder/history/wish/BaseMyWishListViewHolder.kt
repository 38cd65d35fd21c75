/*
 * Binds one row of the wish list: it stores the model, loads the product image, and sets the title
 * and lowest price. bind calls initContent, which subclasses extend and which must reach this
 * version so that wishModel gets set. Tapping the product container opens the product's details.
 */
package com.ralvevex.app3885.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.WishModel
import com.ralvevex.app3885.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected lateinit var wishModel: WishModel

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    init {
        // The listener is set once. It reads wishModel when clicked, so it always uses the last
        // bound model, and a click before the first bind would throw because the property is
        // lateinit.
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: WishModel) {
        wishModel = model
        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.productPicture(), R.drawable.product_default)
        titleView.text = model.name

        initPriceView(model)
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        // A price is shown only if prices are not hidden, a currency exists and the list is not
        // empty. Otherwise the text is cleared, so a recycled row shows no old price.
        if (!menuController.appConfigStorage.appSettings.isPricesHidden && currency != null
                && model.prices.isNotEmpty()
        ) {
            // Shows the lowest of the product's prices
            val price = model.prices.minByOrNull { it.value }!!
            priceView.text = "${price.value}${currency.code}"
        } else {
            priceView.text = ""
        }
    }
}

/*
 * Binds an AdditionalProduct to a proposed-product row: it loads the picture with a placeholder,
 * sets the name, and passes the currency and the price-hiding setting to showListProductPrices.
 * The click listener is installed once, at construction. At click time it reads the model from a
 * lateinit field that every bind overwrites, so bind must run before any click. Overrides must
 * call super (CallSuper).
 */
package com.ralvevex.app3885.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app3885.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app3885.recycler.util.getValidCurrency
import com.ralvevex.app3885.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View,
                                            private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView = root.findViewById(R.id.startFromLabelTv)
    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView = root.findViewById(R.id.propositionOldPriceTv)
    private val imageDownloader: ImageDownloader = menuController.imageDownloader
    
    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var additionalProduct: AdditionalProduct

    init {
        // The field is read at click time, so a recycled holder opens the product it is currently
        // bound to.
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    @CallSuper
    open fun bind(model: AdditionalProduct) {
        with(itemView) {
            additionalProduct = model

            imageDownloader.downloadArtyGeekImage(proposedIv, model.productPicture(), R.drawable.image_placeholder)
            propositionNameTv.text = model.productName
            val currency = getValidCurrency(menuController)
            val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
            showListProductPrices(isPricesHidden, model, currency, startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
        }
    }
}

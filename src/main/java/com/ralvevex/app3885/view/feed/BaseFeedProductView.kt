/*
 * Shows a product item in the feed, with photo, name, price and buy button. init looks up the
 * views and registers this view as the click handler for both the buy button and the photo.
 * bindModel formats the price using the valid currency and the app's hide-prices setting, loads
 * the first product image, and hides the buy button for deleted products. onClick sends both views
 * to the product details screen unless the product is deleted.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.recycler.util.getValidCurrency
import com.ralvevex.app3885.recycler.util.showListProductPrices

abstract class BaseFeedProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var buyProductButton: TextView
    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView

    /**
     * Visibility is widened to public here.
     */
    public override fun init() {
        super.init()
        
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        initBuyButton(buyProductButton)

        val commonListPriceModel = getValidCurrency(menuController)
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // bindModel requires a product payload: a null productModel throws a NullPointerException.
        val productModel = model.productModel!!
        // productPrice is the only target view passed in; the other view arguments are null.
        showListProductPrices(pricesHidden, productModel, commonListPriceModel, null, productPrice, null)

        productName.text = productModel.name
        // When the files list is empty, file is null and imageName becomes "". That gives
        // FIT_CENTER below and passes an empty name to the downloader.
        val file = productModel.files.firstOrNull()
        val imageName = file?.imageName ?: ""
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, getPlaceholderId())

        // INVISIBLE keeps the button's layout space, so row layout stays the same whether or not
        // the product is deleted.
        buyProductButton.visibility = if (productModel.isDeleted) View.INVISIBLE else View.VISIBLE
        photoView.scaleType = if (imageName.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    }

    protected abstract fun getPlaceholderId(): Int
    protected abstract fun initBuyButton(buyButton: TextView)

    /**
     * Clicks from any other view id are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo,
            R.id.product_buy -> {
                // The photo listener stays active for deleted products, so this check at click
                // time is what stops navigation for both views.
                if (!feedModel.productModel!!.isDeleted) {
                    menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
                }
            }
        }
    }

}

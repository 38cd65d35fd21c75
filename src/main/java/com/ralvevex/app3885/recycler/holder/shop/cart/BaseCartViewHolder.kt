/*
 * Shows one cart product in a recycler row and keeps the cart in step with the row's controls.
 * bind stores the product, lets the subclass prepare its own views through onViewBind, then fills
 * the photo, counter, title, prices and picked components. Counter steps, removal and clicks act
 * on the stored product through the menu controller's cart manager and navigation. Every cart
 * change made here ends by calling onUpdateListener so the owner can refresh.
 */
package com.ralvevex.app3885.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app3885.model.shop.productdetails.product.productPicture
import com.ralvevex.app3885.model.tool.ProductCartManager
import com.ralvevex.app3885.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app3885.recycler.util.getValidCurrency
import com.ralvevex.app3885.recycler.util.showListProductPrices
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.PositiveNumberPicker

abstract class BaseCartViewHolder constructor(val root: View, 
                                              protected val menuController: MenuController, 
                                              private val onUpdateListener: () -> Unit)
    : RecyclerView.ViewHolder(root) {
    
    private val productPhotoView = root.findViewById<ImageView>(R.id.cart_product_photo)
    private val titleView = root.findViewById<TextView>(R.id.cart_product_title)
    private val priceView = root.findViewById<TextView>(R.id.cart_product_price)
    private val oldPriceView = root.findViewById<TextView>(R.id.cart_product_old_price)
    private val subProductsRecycler = root.findViewById<RecyclerView>(R.id.sub_products_recycler)
    private val cartIngredientsTitle = root.findViewById<TextView>(R.id.cart_ingredients_title)
    private val placeholder = root.findViewById<View>(R.id.placeholder)

    protected val counterHorizontalView = root.findViewById<PositiveNumberPicker>(R.id.counter_view)

    private val productCartManager: ProductCartManager = menuController.productCartManager

    /**
     * Set only in bind. The click listeners wired in init read it, so a click before the first
     * bind would throw because the lateinit property is still unset.
     */
    protected lateinit var product: ProductModel

    /**
     * Runs after the view fields above are found, because property initializers run in order
     * before this block.
     */
    init {
        initClickListener()
    }

    fun bind(model: ProductModel) {
        // Assigned first so that onViewBind and the counter callback read the product being bound,
        // not the row's previous one.
        product = model

        onViewBind()
        
        model.productPicture().takeIfNotNullNorEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
        // The placeholder is visible exactly when the picture path is null or empty.
        placeholder.setVisible(model.productPicture().isNullOrEmpty())
        
        // Caps the counter at the available stock and uses the out-of-stock text as the counter's
        // overflow message.
        counterHorizontalView.setMaxNumber(model.availableQuantity())
        counterHorizontalView.setOverflowMessage(counterHorizontalView.context
                .getString(R.string.PRODUCT_IS_OUT_OF_STOCK))
        // The listener is replaced on every bind. Its value is matched against the step constants:
        // 1 adds one unit and -1 removes one. Any other value changes nothing in the cart, yet
        // onUpdateListener is still called.
        counterHorizontalView.setOnCounterChange { counterValue ->
            val manager = menuController.productCartManager
            when (counterValue) {
                INCREMENTED -> manager.incrementProductQuantity(product)
                DECREMENTED -> manager.decrementProductQuantity(product)
                else -> {}
            }
            onUpdateListener()
        }
        counterHorizontalView.setCounter(model.quantityInCart)
        titleView.text = model.name

        setupProductPrice()
        fillSubProductsList()
    }

    protected abstract fun onViewBind()

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    /**
     * Rows without picked components hide both the list and its title. Otherwise each bind sets a
     * fresh layout manager and adapter, and the adapter gets a removal-event builder that already
     * holds this product.
     */
    private fun fillSubProductsList() {
        val components = product.pickedComponents
        val show = components.isNotEmpty()
        subProductsRecycler.setVisible(show)
        cartIngredientsTitle.setVisible(show)
        if (show) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            subProductsRecycler.adapter = CartSubProductAdapter(components, menuController, CartComponentRemovedEvent
                    .Builder()
                    .setProduct(product))
            // The holder is recycled, so the divider is added only once
            if (subProductsRecycler.itemDecorationCount == 0) {
                subProductsRecycler.addItemDecoration(DividerItemDecoration(subProductsRecycler.context, 
                        DividerItemDecoration.VERTICAL))
            }
        }
    }

    /**
     * Delegates to the shared price helper with the bound product and the controller's currency;
     * the price and old-price views are filled there.
     */
    private fun setupProductPrice() {
        showListProductPrices(false,
                product,
                getValidCurrency(menuController),
                null,
                priceView,
                oldPriceView)
    }

    /**
     * Opens the details screen for the bound product's id; both the photo and the title lead here.
     */
    private fun onProductClicked() = menuController.navigationController
            .goProductDetails(product.id)

    /**
     * Called by subclasses from their own remove controls. It removes the bound product through
     * the manager read once at construction, then notifies the owner.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }

    /**
     * Step values that the counter callback is compared with.
     */
    companion object {
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }
}

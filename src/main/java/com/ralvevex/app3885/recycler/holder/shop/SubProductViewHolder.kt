/*
 * Shows one product component with title, photo, price and a quantity picker, and keeps the
 * component's free and paid selected counts in step with the picker. bind fills the row and, only
 * when prices are visible and a menu currency exists, sets up the picker. On each picker change,
 * the current count comes from getSelectedQuantity, setSelectedQuantity updates the free or paid
 * count, and an UpdateFreeCounterEvent is posted on the default EventBus. The product's
 * numberOfFreeComponents decides whether free counting applies at all. bind must run before any
 * picker callback, because subProduct is lateinit.
 */
package com.ralvevex.app3885.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app3885.model.shop.productdetails.component.Component
import com.ralvevex.app3885.model.shop.productdetails.component.freeStatus
import com.ralvevex.app3885.model.shop.productdetails.component.isFree
import com.ralvevex.app3885.model.shop.productdetails.component.productPicture
import com.ralvevex.app3885.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(
    root: View,
    private val product: ProductModel,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val subProductFreeColor: Int = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor: Int = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)
    private val photoView: ImageView = root.findViewById(R.id.subproduct_photo)
    private val titleView: TextView = root.findViewById(R.id.subproduct_title)
    private val priceView: TextView = root.findViewById(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    /**
     * Nullable: layouts without this view fall back to colouring the price text and showing the
     * FREE string in place of the price.
     */
    private val freeLabel: View? = root.findViewById(R.id.freeLabel)
    private lateinit var subProduct: Component
    /**
     * Captured when the holder is created. The isFree checks in the counter handling use this value,
     * while bind and getSelectedQuantity read menuController.currency at call time.
     */
    private var currency = menuController.currency

    fun bind(model: Component) {
        subProduct = model

        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())

        // Read once into a local, so the null check below also covers its later uses in this
        // block.
        val menuCurrency = menuController.currency
        if (menuController.appConfigStorage.appSettings.isPricesHidden || menuCurrency == null) {
            priceView.setVisible(false)
        } else {
            priceView.setVisible(true)
            val freeStatus = model.freeStatus(menuCurrency.id)
            // With a label, the label marks free items and the price stays visible. Without one,
            // the price view itself switches to the FREE text in the free colour.
            if (freeLabel != null) {
                freeLabel.setVisible(freeStatus)
                priceView.text = formatPrice(menuCurrency, model)
            } else {
                val priceTextColor = if (freeStatus) {
                    subProductFreeColor
                } else {
                    subProductPriceColor
                }
                var priceText: String
                if (freeStatus) {
                    priceText = priceView.context.getString(R.string.FREE)
                } else {
                    priceText = formatPrice(menuCurrency, model)
                }
                priceView.setTextColor(priceTextColor)
                priceView.text = priceText
            }
            // The picker maximum is set only when the component declares a quantity; otherwise the
            // picker's existing maximum is kept.
            val componentQuantity = model.componentQuantity
            if (componentQuantity != null) {
                quantityView.setMaxNumber(componentQuantity)
            }

            // The listener and the starting counter are set only in this branch, so with hidden
            // prices or no currency the picker gets no handler here.
            quantityView.setOnCounterChange { counterDif ->
                var newQuantity = getSelectedQuantity() + counterDif
                if (newQuantity < 0) newQuantity = 0
                setSelectedQuantity(newQuantity, counterDif)
                EventBus.getDefault().post(UpdateFreeCounterEvent())
            }
            quantityView.setCounter(model.totalQuantity())
        }
    }

    /**
     * On -1, a unit is taken from the free count while the picker is below the product's free
     * allowance and the component is free in the captured currency; otherwise it is taken from the
     * paid count. On +1, the free count becomes currentComponentQuantity when isUpdateFreeCounter
     * holds, so that argument matters only there; otherwise the paid count grows by one. Any other
     * difference changes nothing.
     */
    private fun setSelectedQuantity(currentComponentQuantity: Int, difference: Int) {
        when (difference) {
            -1 -> {
                if (quantityView.counter < product.numberOfFreeComponents
                    && subProduct.isFree(currency.id)
                ) {
                    subProduct.selectedFreeCount--
                } else {
                    subProduct.selectedNotFreeCount--
                }
            }
            1 -> {
                if (isUpdateFreeCounter()) {
                    subProduct.selectedFreeCount = currentComponentQuantity
                } else {
                    subProduct.selectedNotFreeCount++
                }
            }
        }
    }

    /**
     * Example: with an allowance of 3, a free component with total 2 gives true; at total 3 it
     * gives false, so the next unit is counted as paid. An allowance of 0 or less always gives
     * false.
     */
    private fun isUpdateFreeCounter(): Boolean {
        val freeComponentsCount = product.numberOfFreeComponents
        return when {
            freeComponentsCount <= 0 -> false
            subProduct.totalQuantity() < freeComponentsCount ->
                subProduct.isFree(currency.id)
            else -> false
        }
    }

    /**
     * Chooses which count the picker edits. The paid count is used when the product has no free
     * allowance; otherwise the free count is used if the component is free in the current menu
     * currency, and the paid count if not.
     */
    private fun getSelectedQuantity(): Int =
        when {
            product.numberOfFreeComponents <= 0 ->
                subProduct.selectedNotFreeCount
            subProduct.isFree(menuController.currency.id) ->
                subProduct.selectedFreeCount
            else -> subProduct.selectedNotFreeCount
        }
}

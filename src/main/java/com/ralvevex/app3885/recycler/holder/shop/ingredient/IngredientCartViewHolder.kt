/*
 * Shows one product component in a cart list: its name, its picture fetched through the menu
 * controller's image downloader, and a price line. The price line is hidden when settings hide
 * prices or no currency is set. Otherwise it is built from the formatted price and the total
 * quantity. If a removal-event builder is given, the remove button fills that builder with the
 * bound component and posts the built event on the default EventBus. With a null builder the
 * button gets no listener.
 */
package com.ralvevex.app3885.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app3885.model.shop.productdetails.component.Component
import com.ralvevex.app3885.model.shop.productdetails.component.productPicture
import com.ralvevex.app3885.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app3885.util.formatPrice
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View,
                               private val menuController: MenuController,
                               cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?
) : RecyclerView.ViewHolder(root) {

    /**
     * Set only by bind. The remove listener reads it when clicked, so bind must have run before a
     * click.
     */
    private lateinit var component: Component
    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)

    init {
        cartSubProductRemovedBuilder?.apply {
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                // The component is read at click time, not at construction, so after the holder is
                // rebound the event carries whatever component is bound at that moment.
                setSubProduct(component)
                EventBus.getDefault().post(build())
            }
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName
        menuController.imageDownloader
                .downloadArtyGeekImage(photoView, model.productPicture(), R.drawable.product_default)

        val itemCurrency = menuController.currency
        // Either condition alone hides the price.
        if (menuController.appConfigStorage.appSettings.isPricesHidden || itemCurrency == null) {
            priceView.setVisible(false)
        } else {
            priceView.setVisible(true)
            priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE,
                    formatPrice(itemCurrency, model), model.totalQuantity())
        }
    }
}

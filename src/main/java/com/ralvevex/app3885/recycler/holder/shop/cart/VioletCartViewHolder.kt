/*
 * Binds one violet-styled cart row: a delete button, a nested vertical list of the options of the
 * product's picked dimension, and a count of its picked components in plural form. The base class
 * supplies root, product and onRemoveFromCartClicked, and it calls onViewBind. The option adapter
 * is built once in init and refilled on every bind.
 */
package com.ralvevex.app3885.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app3885.util.extension.android.setVisible

class VioletCartViewHolder(
        root: View,
        menuController: MenuController,
        onUpdateListener: () -> Unit
) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv = root.findViewById<ImageView>(R.id.delete_option_iv)
    private val optionsRv = root.findViewById<RecyclerView>(R.id.options_recycler_view).apply {
        layoutManager = LinearLayoutManager(context)
    }
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)
    /**
     * Created once per holder and attached in init, so each bind only replaces the adapter's
     * contents.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet, R.layout.item_color_option_violet)

    init {
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }
        // When no dimension is picked, the option list is emptied.
        recyclerAdapter.addAll(product.pickedDimension?.options.orEmpty())

        val isPickedProductsVisible = !product.pickedComponents.isEmpty()
        // The count label is hidden when no components are picked, so a recycled row shows no
        // stale count.
        itemsCountTv.setVisible(isPickedProductsVisible)
        if (isPickedProductsVisible) {
            val componentsSize = product.pickedComponents.size
            // The size is passed twice: once to choose the plural form and once as the format
            // argument, so 3 components picks the form for 3 and fills in 3.
            itemsCountTv.text = root.context.resources.getQuantityString(R.plurals.QUANTITY_ITEM, componentsSize, componentsSize)
        }
    }
}

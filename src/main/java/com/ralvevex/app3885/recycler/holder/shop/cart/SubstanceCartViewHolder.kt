/*
 * A cart row for a product with a picked dimension. Below the shared base content it lists the
 * dimension's options and offers removal through a popup menu. The popup and the options list are
 * built once per holder, while each bind refreshes the options and the divider.
 */
package com.ralvevex.app3885.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class SubstanceCartViewHolder constructor(root: View,
                                          menuController: MenuController,
                                          onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn: ImageView by this.view(R.id.delete_option_iv)
    private val optionsRv: RecyclerView by this.view(R.id.options_recycler_view)
    private val divider: View by this.view(R.id.divider)

    /**
     * Anchored to the delete button and kept for the holder's lifetime.
     */
    private val popupMenu: PopupMenu = PopupMenu(root.context, deleteOptionBtn)
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_substance,
            R.layout.item_color_option_substance)
    /**
     * Every item click is reported as handled by returning true, but only the delete item removes
     * the product from the cart.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener {
        val selectedId = it.itemId
        when (selectedId) {
            R.id.delete_product_item -> onRemoveFromCartClicked()
        }
        true
    }

    init {
        with(popupMenu) {
            menuInflater.inflate(R.menu.menu_delete_product, menu)
            setOnMenuItemClickListener(onMenuItemClickListener)
        }
        with(optionsRv) {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onViewBind() {
        // The click listener is set again on each bind, while the same popup instance is reused.
        deleteOptionBtn.setOnClickListener { popupMenu.show() }
        val dimension = product.pickedDimension
        // Without a picked dimension the list is emptied, so a reused row keeps no old options.
        recyclerAdapter.addAll(dimension?.options.orEmpty())
        // The divider appears only when the product also has picked components, which the base
        // holder lists.
        divider.setVisible(product.pickedComponents.isNotEmpty())
    }
}

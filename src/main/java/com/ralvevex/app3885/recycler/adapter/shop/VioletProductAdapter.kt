/*
 * Supplies rows for the filterable product list from the item_product_violet layout. Each row is
 * an EssentialProductViewHolder sharing the adapter's menuController, and binding looks items up
 * by position through the inherited getItem.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class VioletProductAdapter(private val menuController: MenuController) :
        FilterableProductsListAdapter<EssentialProductViewHolder>() {

    /**
     * viewType is ignored, so every row uses the violet layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

/*
 * Supplies rows for the filterable product list from the item_product_substance layout. Each row
 * is a SubstanceProductViewHolder that shares the adapter's menuController.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) : 
        FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    /**
     * viewType is ignored, so every row uses the substance layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder {
        return SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)
    }

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // The item is looked up by position through the inherited getItem, so the row shows
        // whatever the base adapter holds at that position.
        holder.bind(getItem(position))
    }
}

/*
 * Shows shop products in a blueberry item layout, reading items through the filtering base adapter
 * so only products that match the current filter appear.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController)
    : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // getItem indexes the filtered list, not the full one, so positions agree with the base
        // class's getItemCount.
        holder.bind(getItem(position))
    }
}

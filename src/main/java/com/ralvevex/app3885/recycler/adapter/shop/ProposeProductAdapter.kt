/*
 * Shows additional products suggested alongside a product, with view holders built by the active
 * shop template, so the holder class and layout depend on the template. addAll replaces the list
 * and redraws all rows.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app3885.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = ArrayList<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        val template = menuController.shopTemplate
        // The template creates and inflates the holder itself and also receives the menu
        // controller. The adapter supplies only the inflater and the parent.
        return template.getProposeProductViewHolder(LayoutInflater.from(parent.getContext()), parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        val product = products[position]
        holder.bind(product)
    }

    override fun getItemCount(): Int {
        return products.size
    }
}

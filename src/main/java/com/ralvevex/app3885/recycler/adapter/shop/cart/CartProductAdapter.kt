/*
 * Shows the cart's products in a list. The choice of row layout and holder class is left to the
 * shop template reached through menuController.
 */
package com.ralvevex.app3885.recycler.adapter.shop.cart

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.holder.shop.cart.BaseCartViewHolder

/**
 * The list is kept by reference, not copied. onUpdateListener is passed on to every holder the
 * template creates.
 */
class CartProductAdapter(private val list: List<ProductModel>, private val menuController: MenuController,
        private val onUpdateListener: () -> Unit) :
        RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        return menuController.shopTemplate.createCartViewHolder(
                LayoutInflater.from(parent.context), parent, menuController, onUpdateListener)
    }

   /**
    * Binds each holder to the product at the same position in the constructor list.
    */
   override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) = holder.bind(list[position])

    override fun getItemCount(): Int = list.size
}

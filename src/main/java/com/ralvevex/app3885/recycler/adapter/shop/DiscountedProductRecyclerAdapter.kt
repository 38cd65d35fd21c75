/*
 * Displays discounted products with a layout taken from the shop template and prices tied to the
 * menu controller's currency. addAll replaces the current list rather than appending to it, then
 * redraws all rows.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app3885.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList: ArrayList<DiscountedProductModel> = arrayListOf()

    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        return ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getDiscountedProductItemLayoutId()))
    }

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        val product: DiscountedProductModel = productList[position]
        // The currency is read from the menu controller on every bind, so a rebind picks up its
        // current value instead of one stored in the adapter.
        itemDiscountedProductViewHolder.bind(product, menuController.currency)
    }

    override fun getItemCount(): Int {
        return productList.size
    }
}

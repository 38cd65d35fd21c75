/*
 * Lists the components of a single product, reading them directly from product.components and
 * holding no list of its own. updateSubProductFreeState changes each component in place through
 * setIsFree with the current currency id, then redraws every row, so the change also reaches any
 * other code holding the same product.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.component.setIsFree
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel, private val menuController: MenuController) :
        RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        for (component in product.components) {
            component.setIsFree(isFree, menuController.currency.id)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder {
        // Each holder receives the whole product and the menu controller as well as the item view,
        // and bind later supplies its component.
        return SubProductViewHolder(parent.inflate(menuController.shopTemplate.getProductIngredientsItemLayoutId()),
                product, menuController)
    }

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(product.components[position])
    }

    override fun getItemCount(): Int {
        return product.components.size
    }
}

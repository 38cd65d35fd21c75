/*
 * Lists the components of a cart product, with one IngredientCartViewHolder per component. The row
 * layout id comes from the shop template reached through menuController.
 */
package com.ralvevex.app3885.recycler.adapter.shop.cart

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app3885.model.shop.productdetails.component.Component
import com.ralvevex.app3885.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class CartSubProductAdapter(private val components: List<Component>, private val menuController: MenuController,
        private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder) : 
        RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        // Every holder receives the same builder instance, so all rows share one
        // CartComponentRemovedEvent.Builder.
        return IngredientCartViewHolder(
                parent.inflate(menuController.shopTemplate.getIngredientCartItemLayoutId()), 
                menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    /**
     * The row count follows the components list passed in, which is read in place.
     */
    override fun getItemCount(): Int = components.size
}

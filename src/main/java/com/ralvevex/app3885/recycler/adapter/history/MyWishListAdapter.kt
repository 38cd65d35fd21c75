/*
 * Keeps the user's wish list behind a RecyclerView. Holders come from the main template together
 * with the MenuController. updateWishList either replaces the list or appends a page.
 * deleteProductFromWishList removes one entry and reports that single removal.
 */
package com.ralvevex.app3885.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.WishModel
import com.ralvevex.app3885.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount() = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // Finds the row with indexOf, which compares by equals, so the model passed in must be
        // equal to the stored one. Only the first match goes. If nothing matches, the result is -1
        // and nothing happens.
        wishes.indexOf(wishModel)
                .takeIf { it != -1 }
                ?.let {
                    wishes.removeAt(it)
                    notifyItemRemoved(it)
                }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            // Example: 8 rows plus a page of 4 gives start 8 and count 4.
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }
}

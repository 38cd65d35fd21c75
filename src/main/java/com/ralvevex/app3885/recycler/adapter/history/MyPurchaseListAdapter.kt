/*
 * Keeps the user's purchases behind a RecyclerView and opens a purchase's details when its row is
 * tapped. Holders come from the main template held by the MenuController. Callers replace the list
 * or append a page with updatePurchases. deletePurchase removes a single row by purchase id.
 */
package com.ralvevex.app3885.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // A new listener is set on every bind, so a recycled view always opens the purchase it
        // currently shows.
        holder.itemView.setOnClickListener {
            // Only the id is passed on, and navigation goes through the controller.
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount() = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            // The insert starts at the old size: 20 rows plus 10 new ones gives start 20 and count
            // 10.
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // Only the first purchase with a matching id is removed. An unknown id leaves the list and
        // the view unchanged.
        purchases.indexOfFirst { it.id == purchaseId }
                .takeIf { it != -1 }
                ?.let {
                    purchases.removeAt(it)
                    // The removal is reported at the same index it was taken from, so RecyclerView
                    // can animate it and shift the rows below.
                    notifyItemRemoved(it)
                }
    }
}

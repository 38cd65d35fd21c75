/*
 * Lists the products of a purchase as ingredient rows in a RecyclerView, using the ingredient
 * layout id from the menu controller's main template. Each holder is handed the menu controller
 * and bound to the product at its position.
 */
package com.ralvevex.app3885.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.PurchaseAppProduct
import com.ralvevex.app3885.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    private val modelList = mutableListOf<PurchaseAppProduct>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyPurchaseInfoIngredientViewHolder(parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId()), menuController)

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount() = modelList.size

    /**
     * Swaps in the new product list and redraws every row; passing an empty list leaves no rows.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}

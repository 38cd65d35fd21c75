/*
 * Lists the products of a purchase in a RecyclerView. The menu controller's main template chooses
 * and creates the row holder, so any subclass of the base product holder that it returns can be
 * used.
 */
package com.ralvevex.app3885.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.PurchaseAppProduct
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

class MyPurchaseInfoProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val modelList = mutableListOf<PurchaseAppProduct>()

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }

    /**
     * The view type is ignored; the template receives only the parent and the menu controller.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount() = modelList.size
}

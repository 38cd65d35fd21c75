/*
 * Lists a product's description entries in the shop, using an item layout chosen by the menu
 * controller's current shop template. updateList replaces the entries and redraws every row, and
 * each row is bound to the entry at its position.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList = arrayListOf<Description>()

    fun updateList(aboutProductModels: MutableList<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AboutProductViewHolder {
        // The layout id is read from the shop template when each holder is created, so a holder
        // uses whichever template is active when it is built.
        return AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getAboutProductItemLayoutId()))
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, i: Int) {
        aboutProductViewHolder.bind(aboutProductList[i])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }
}

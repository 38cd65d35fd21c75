/*
 * Lists shop categories with view holders created by the current shop template, which also
 * receives the menu controller and the isInternalCategory flag. addAll replaces the categories and
 * redraws them, and isEmpty lets callers check whether any categories are loaded.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(
    private val menuController: MenuController,
    //Passed to the shop template when creating category view holders
    private val isInternalCategory: Boolean
) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = ArrayList<ShopCategoryModel>()

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        val template = menuController.shopTemplate
        // The template is read from the menu controller for each new holder, so holders created
        // after a template change use the new template.
        val holder = template.getShopCategoriesViewHolder(LayoutInflater.from(parent.context), parent,
            menuController, isInternalCategory)
        return holder
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        val category: ShopCategoryModel = list[position]
        holder.bind(category)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}

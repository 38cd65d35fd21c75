/*
 * Shows a category's name and, when the row's root view is tapped, asks the navigation controller
 * to open that category. The click listener is set once in init, but the category it reads is
 * stored by bind, so bind must run before any tap.
 */
package com.ralvevex.app3885.recycler.holder.shop.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.util.extension.android.view

open class BaseShopCategoryViewHolder(
        itemView: View,
        protected val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind; reading it before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var category: ShopCategoryModel
    private val title: TextView by view(R.id.category_title_tv)

    init {
        itemView.findViewById<View>(R.id.category_item_root)
                .setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }
}

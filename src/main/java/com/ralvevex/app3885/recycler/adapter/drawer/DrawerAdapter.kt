/*
 * Shows a fixed list of drawer items, and the menu template from the menu controller decides which
 * view holder is created. The list is never replaced; only an item's counter changes, through
 * updateItemCounter, which redraws that single row.
 */
package com.ralvevex.app3885.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.DrawerItem
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>,
                    private val menuController: MenuController) :
     RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount(): Int = drawerItems.size

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // Throws NoSuchElementException if no item has this type; indexOf then finds the row to
        // refresh.
        val drawerItem = drawerItems.first { it.type == itemType }
        val drawerItemIndex = drawerItems.indexOf(drawerItem)
        drawerItem.counter = counter
        notifyItemChanged(drawerItemIndex)
    }

}

/*
 * Binds one profile category tab: icon, title, counter and gradient come from the item and the
 * menu controller, and a click runs the callback supplied by the latest bind.
 */
package com.ralvevex.app3885.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.CategoryInformationModel
import com.ralvevex.app3885.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {
    private val baseProfileTabView = root.findViewById<BaseProfileTabView>(R.id.tab_item)
    private val defaultTitles = root.resources.getStringArray(R.array.profile_category_titles)
    /**
     * Set on every bind so a recycled holder calls the current item's callback; bind must run
     * before any click, since reading it earlier throws.
     */
    private lateinit var onCategoryClickedListener: () -> Unit

    init {
        baseProfileTabView.setOnClickListener {
            onCategoryClickedListener()
        }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // categoryType is both the icon key and an index into the title array, so it must lie
        // within that array's bounds.
        val title = defaultTitles[categoryType]
        baseProfileTabView.setTitle(title)
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)
        if (isNewCategoryChosen) {
            baseProfileTabView.setSelected()
        } else {
            baseProfileTabView.setDefault()
        }
    }
}

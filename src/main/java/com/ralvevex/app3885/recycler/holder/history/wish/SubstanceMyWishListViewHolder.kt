/*
 * A wish-list row with a three-dots button that opens a popup menu. Choosing the delete item posts
 * the currently bound wish on EventBus. The popup receives the menu resource, the clicked view, an
 * item handler and the list from menuItemsVisibility. Each bind makes the button visible.
 */
package com.ralvevex.app3885.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app3885.model.history.WishModel
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_wish_substance, view,
                    PopupMenu.OnMenuItemClickListener { item ->
                        when (item.itemId) {
                            // wishModel is read when the item is chosen, so the event carries the
                            // wish bound at that moment.
                            R.id.menu_item_delete -> {
                                EventBus.getDefault().post(WishDeleteEvent(wishModel))
                            }
                        }
                        // The handler returns false for every item, including delete, which tells
                        // PopupMenu that the click was not consumed.
                        false
                    },
                    menuItemsVisibility())

        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // The button is made visible again on every bind, whatever state the recycled view was
        // left in.
        threeDotsMenuView.setVisible(true)
    }

    /**
     * The list is built again on each click. It holds one triple for the delete item: its id,
     * true, and no callback.
     */
    fun menuItemsVisibility(): List<Triple<Int, Boolean, (() -> Unit)?>> {
        return listOf(
                Triple(R.id.menu_item_delete, true, null)
        )
    }

}

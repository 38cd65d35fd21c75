/*
 * A cart row whose remove button is wired once at construction and takes the product out of the
 * cart through the base holder. Each bind resets the row's swipe layout so a reused row does not
 * keep the previous row's swipe state.
 */
package com.ralvevex.app3885.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder constructor(root: View,
                                          menuController: MenuController,
                                          onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener({ onRemoveFromCartClicked() })
    }

    override fun onViewBind() {
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
    }
}

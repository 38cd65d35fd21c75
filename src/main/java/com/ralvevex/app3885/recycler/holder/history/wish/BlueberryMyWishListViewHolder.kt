/*
 * A wish-list row whose delete button sits inside a swipe layout. Pressing delete posts the
 * currently bound wish on EventBus. Every bind resets the swipe layout after the base content is
 * set.
 */
package com.ralvevex.app3885.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app3885.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View = root.findViewById(R.id.delete_btn)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        // The click is set once in init, but it reads wishModel at click time, so it posts
        // whichever wish is bound at that moment.
        deleteView.setOnClickListener {
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // The swipe layout is reset on every bind, so a recycled row does not keep the swipe
        // position it had for an earlier wish.
        ramblerSwipeLayout.reset()
    }
}

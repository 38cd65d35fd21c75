/*
 * Feed row holder that, when constructed, gives the supplied like animation to the feed view
 * provided by its FeedViewHolder base.
 */
package com.ralvevex.app3885.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app3885.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(
        root: View,
        likeAnimation: Animation,
        menuController: MenuController
): FeedViewHolder(root, menuController) {

    init {
        feedView.setLikeAnimation(likeAnimation)
    }
}

/*
 * Blueberry comment row with swipe actions. After the base bind, it resets the swipe layout and
 * enables swiping only for the user's own comments that are not being edited. The buttons revealed
 * by swiping post edit or delete events on the default EventBus.
 */
package com.ralvevex.app3885.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(
        override val containerView: View,
        menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // Reset closes any swipe left open by the comment this recycled holder showed before.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // Example: editingCommentId 7 with model.id 7 disables swiping; an own comment with
        // model.id 8 enables it; editingCommentId null enables it for any own comment.
        manageLayoutSwipeability((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))

        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)) }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)) }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        with(containerView.findViewById<SwipeLayout>(R.id.swipeLayout)) {
            setRightSwipeEnabled(swipeable)
            setLeftSwipeEnabled(swipeable)
        }
    }
}

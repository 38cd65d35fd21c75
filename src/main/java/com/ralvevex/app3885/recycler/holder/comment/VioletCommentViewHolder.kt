/*
 * Violet comment row whose root view is itself a VioletCommentView, so no lookup is needed; it
 * shows the three-dots control only for the user's own comment when that comment is not the one
 * being edited.
 */
package com.ralvevex.app3885.recycler.holder.comment

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(
        override val containerView: VioletCommentView,
        menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        containerView.setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
    }
}

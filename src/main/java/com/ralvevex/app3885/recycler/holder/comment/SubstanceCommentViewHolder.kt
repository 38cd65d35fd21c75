/*
 * Substance comment row: after the base bind, it shows the three-dots control only when the
 * comment is the user's own and is not the one being edited, meaning editingCommentId is null or a
 * different id.
 */
package com.ralvevex.app3885.recycler.holder.comment

import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(
        override val containerView: View,
        menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        containerView.findViewById<SubstanceCommentView>(R.id.commentLayout)
                .setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
    }
}

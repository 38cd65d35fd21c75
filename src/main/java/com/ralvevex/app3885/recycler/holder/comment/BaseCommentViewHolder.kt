/*
 * Shared base for comment rows: bind looks up the commentLayout child as a BaseCommentView and
 * hands it the image downloader, the menu controller and the comment. Subclasses use isMyComment
 * to decide owner-only controls.
 */
package com.ralvevex.app3885.recycler.holder.comment

import android.view.View

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(
        private val root: View,
        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    @CallSuper
    open fun bind(model: CommentModel, editingCommentId: Int?) {
        (root.findViewById(R.id.commentLayout) as BaseCommentView).let { view ->
            view.setImageDownloader(menuController.imageDownloader)
            view.setMenuView(menuController)
            view.setData(model)
        }
    }

    /**
     * Compares the comment owner's id with the logged-in user id; a null owner puts null on the
     * left side of the comparison.
     */
    protected fun isMyComment(model: CommentModel): Boolean {
        return model.commentOwner?.id == menuController.loggedUserId
    }
}

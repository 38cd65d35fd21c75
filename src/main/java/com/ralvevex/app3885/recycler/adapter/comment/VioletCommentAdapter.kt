/*
 * Comment adapter that builds each row view in code instead of inflating a layout, then wraps it
 * in a violet view holder. Listing and binding come from the base comment adapter.
 */
package com.ralvevex.app3885.recycler.adapter.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app3885.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app3885.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val itemView = VioletCommentView(parent.context).apply {
            // Every row gets the same id, set here because no layout file supplies it, and the
            // params make the row full width and as tall as its content.
            id = R.id.commentLayout
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return VioletCommentViewHolder(itemView, menuController)
    }

}

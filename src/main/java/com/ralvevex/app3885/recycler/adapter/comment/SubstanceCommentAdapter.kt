/*
 * Comment adapter that inflates the substance comment item layout and wraps it in a substance view
 * holder with the shared menu controller. Listing and binding come from the base comment adapter.
 */
package com.ralvevex.app3885.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) :
    BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_substance, parent, false)
        return SubstanceCommentViewHolder(view, menuController)
    }

}

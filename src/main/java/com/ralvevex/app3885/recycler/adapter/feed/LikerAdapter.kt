/*
 * Keeps the likers in a list of its own and binds each one to a LikerView built in code; there is
 * a single view type.
 */
package com.ralvevex.app3885.recycler.adapter.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.feed.LikeModel
import com.ralvevex.app3885.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app3885.view.LikerView

/**
 * The people who liked a post. add replaces the list with the latest answer.
 */
class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val likers: MutableList<LikeModel> = mutableListOf()

    fun add(likes: List<LikeModel>) {
        // Clearing first means a shorter answer leaves no stale rows, and an empty answer empties
        // the list.
        likers.clear()
        likers.addAll(likes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LikerViewHolder(LikerView(parent.context), menuController)

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likers[position])
    }

    override fun getItemCount() = likers.size
}

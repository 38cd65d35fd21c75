/*
 * Keeps the comment list and the id of the comment being edited for the themed comment adapters,
 * which only create view holders. Each list change goes through these methods so RecyclerView is
 * told to redraw. Every bind passes the editing id, so a holder can tell whether its comment is
 * the one being edited.
 */
package com.ralvevex.app3885.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController) :
    RecyclerView.Adapter<BaseCommentViewHolder>() {

    private var editingCommentId: Int? = null

    protected val items: MutableList<CommentModel> = mutableListOf()

    val isEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Gives 0 when there are no items, otherwise the id of the last item; for items with ids 5 and
     * 9 it gives 9.
     */
    val lastCommentId: Int
        get() = if (items.isEmptyOrNullCollection()) 0 else items.last().id

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Changes the text in place, and clearing the editing id then refreshes every row so the new
     * text shows. It does nothing when no item has that id.
     */
    fun edit(commentId: Int, newText: String) = items.firstOrNull { it.id == commentId }?.let { itemToEdit ->
        itemToEdit.text = newText
        updateEditingComment(null)
    }

    fun delete(comment: CommentModel) = items.indexOf(comment).takeIf { it != -1 }?.let { index ->
        items.removeAt(index)
        notifyDataSetChanged()
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, editingCommentId)
    }

    override fun getItemCount(): Int = items.size

}

/*
 * Shows a list of feed attachments, one row per list element, with the row layout taken from the
 * menu controller's feed template. Each holder gets both listener interfaces, so crop and delete
 * taps inside a row go back to whoever built the adapter.
 */
package com.ralvevex.app3885.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.file.FeedAttachment
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.recycler.holder.feed.PostAttachmentViewHolder

/**
 * The attachments list is kept by reference, so the caller's later changes to it are shown only
 * after the caller notifies this adapter.
 */
class PostAttachmentAdapter(
    private val attachments: MutableList<FeedAttachment>,
    private val menuController: MenuController,
    private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
    private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener
) : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The layout resource is looked up each time a holder is created.
        val view = layoutInflater.inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false)
        return PostAttachmentViewHolder(view, menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    /**
     * Crop callbacks receive the inner AttachmentModel, while delete callbacks below receive the
     * whole FeedAttachment.
     */
    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }
}

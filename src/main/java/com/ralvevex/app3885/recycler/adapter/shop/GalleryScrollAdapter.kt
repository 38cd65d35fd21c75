/*
 * Backs a gallery of server attachments in which one item is marked as selected. setMenuController
 * must be called before any item is bound, because menuController is lateinit and reading it
 * earlier throws. Each bind passes the holder its position, its image source, the whole attachment
 * list and whether it is the selected item.
 */
package com.ralvevex.app3885.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.serverattachment.isVideo
import com.ralvevex.app3885.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class GalleryScrollAdapter(mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    private lateinit var menuController: MenuController
    private val mediaFileDimension = mediaFileDimension
    private val attachments = ArrayList<ServerAttachment>()
    /**
     * Starts at 0, so the first attachment shows as selected until another position is chosen.
     * resetState sets it back to 0 without redrawing.
     */
    private var lastSelectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder {
        return GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))
    }

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // Videos are shown through their thumbnail, and all other attachments through their file
        // name.
        val imageSource = if (attachment.isVideo()) attachment.thumbnail else attachment.fileName
        holder.bind(position, imageSource, menuController, mediaFileDimension, attachments, lastSelectedPosition == position)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    fun setAttachments(attachments: List<ServerAttachment>?) {
        if (attachments == null || attachments.size <= 1) { // at least two attachments are required
            throw IllegalArgumentException("images must be not null and more than 1")
        }
        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun resetState() {
        lastSelectedPosition = 0
    }

    /**
     * A change redraws every row, so both the old and the new selection refresh. Passing the
     * current position again does nothing.
     */
    internal fun updateItemByPosition(position: Int) {
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }
}

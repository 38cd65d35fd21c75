/*
 * Gallery albums screen variant that inflates the violet layout. It styles the toolbar together
 * with a status-bar view, and once the view exists it adds an item decoration to the album list.
 */
package com.ralvevex.app3885.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    private val statusBar: View by view(R.id.status_bar_id)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_gallery_albums_violet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDimension returns a Float in pixels, which is truncated to Int for the decoration.
        // For example, 12.7 pixels becomes 12.
        val itemSpaceTotal = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(itemSpaceTotal))
    }

    companion object {
        @JvmStatic
        fun newInstance() = VioletGalleryAlbumsFragment()
    }
}

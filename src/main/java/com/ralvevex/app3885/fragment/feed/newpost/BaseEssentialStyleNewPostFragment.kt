/*
 * Base for new-post screens with the Essential Style look. It lays attachments out in a horizontal
 * row and gives the send button a grey icon. It styles the toolbar and status bar before handing
 * off to the parent's view setup.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    /**
     * Resolved lazily from the fragment's view by id, so it can only be read once the view exists.
     */
    protected val statusBar: View by view(R.id.fragment_toolbar_status_bar) // Essential Style

    override fun createLayoutManager(): LinearLayoutManager
            = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, so a subclass that tints sendImage after calling super
        // finds this drawable already in place.
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Writes the title straight onto this toolbar.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}

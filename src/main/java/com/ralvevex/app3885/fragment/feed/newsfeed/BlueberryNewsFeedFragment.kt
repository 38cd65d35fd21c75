/*
 * Shows a styled news feed variant with its own layout, menu, toolbar title and vertical spacing
 * between items. After the base view setup it styles the toolbar and status bar. The new-post
 * button is shown and tinted with the brand color only when the presenter reports that the user
 * can post. Clicking the button opens the new-post screen through the navigation controller.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {

        val TAG = BlueberryNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = BlueberryNewsFeedFragment()

    }

    @MenuRes
    override val menuResource = R.menu.menu_blueberry_cart
    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_news_feed_blueberry
    override fun setToolbarTitle(title: String) { this.toolbar.title = title }
    override fun itemDecoration(): RecyclerView.ItemDecoration =
        VerticalSpaceItemDecoration(context)

    /**
     * Both views are bound by id through the view delegate and are first read in onViewCreated.
     */
    private val statusBar: View by view(R.id.statusBar)
    private val newPostBtn: View by view(R.id.newPostButton)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs the base setup first, then reads toolbar, presenter and menuController below.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        newPostBtn.setVisible(presenter.canUserPostFeed())
        // The tint is applied only when the button is visible, but the click listener is set
        // either way.
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostBtn.setOnClickListener { onNewPostClicked(it) }
    }

    private fun onNewPostClicked(v: View) {
        Timber.v(TAG, "onNewPostClicked")
        menuController.navigationController.goNewPost()
    }

}

/*
 * Shows the news feed in a "substance" styled layout on top of BaseNewsFeedFragment, supplying its
 * own layout, menu, list divider and title target. After the base class has built the view, it
 * hooks the substance toolbar to the menu controller and paints the list white. The add-post menu
 * item is shown only when the app settings allow the user to post. Choosing that item opens the
 * new-post screen, and the base class still gets the item afterwards.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {
    companion object {
        val TAG: String = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment {
            return SubstanceNewsFeedFragment()
        }
    }

    /**
     * Bound from the layout by the view delegate, so it can only be read once the layout from
     * getLayoutResId has been inflated.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.fragment_news_feed_substance
    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that the base class members toolbar and menuController are already
        // set up.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    /**
     * The title goes to the substance toolbar rather than the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * context!! throws if the fragment is not attached when the decoration is built.
     */
    override fun itemDecoration(): DividerItemDecoration =
        DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL).apply {
            setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The menu resource must contain this item, because a null from findItem fails the
        // non-null parameter check.
        hidePostFeedIfNeed(menu.findItem(R.id.menu_item_add_feed))
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // This is read again on every menu preparation, so a changed setting shows up the next
        // time the menu is prepared.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The base result is returned even for the add-post item, so the base class can still
        // react to it.
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows the news feed in a "violet" styled layout on top of BaseNewsFeedFragment, supplying its
 * own layout, menu, divider and status bar view. After the base view is set up, it styles the base
 * toolbar and the status bar through the menu controller and paints the list white. The title is
 * written straight to the base toolbar. The add-post menu item is visible only when the app
 * settings allow posting, and selecting it opens the new-post screen before the base class handles
 * the item.
 */
package com.ralvevex.app3885.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {
    companion object {
        val TAG = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }
    }

    /**
     * Resolved from the inflated layout, so it is only usable after onCreateView.
     */
    private val statusBar: View by view(R.id.status_bar)

    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_news_feed_violet
    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the base class to have set up toolbar and menuController first, which is why super
        // runs before it.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * context!! throws if the fragment is detached when the decoration is requested.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration =
        LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet))

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The item must exist in menu_feed_violet, because a null from findItem fails the non-null
        // parameter.
        hidePostFeedIfNeed(menu.findItem(R.id.menu_item_add_feed))
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // This is read again on each menu preparation, so it follows the current setting.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The base class also receives the add-post selection, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item)
    }
}

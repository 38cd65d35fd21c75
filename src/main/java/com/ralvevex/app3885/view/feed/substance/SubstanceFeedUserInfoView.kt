/*
 * A substance-styled user-info header for feed posts that adds a popup menu. Clicks go to the base
 * handler first. A click on the menu button then opens the substance menu, with each item shown or
 * hidden by whether the post is the user's own.
 */
package com.ralvevex.app3885.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.MenuRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.showPopup
import com.ralvevex.app3885.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    @MenuRes private val menuResource = R.menu.menu_item_feed_substance

    // Report is offered on other users' posts, edit and delete on own posts
    private fun menuItemsVisibility() = listOf(
            Triple(R.id.menu_item_report, !isMyFeed(), null),
            Triple(R.id.menu_item_edit, isMyFeed(), null),
            Triple(R.id.menu_item_delete, isMyFeed(), null)
    )

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.menu_button -> {
                // Each Triple holds an item id, its visibility and a null third value. On own
                // posts, edit and delete show and report hides; on other posts, the reverse.
                // menuBtn must be set before this click arrives, or the !! throws.
                showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
            }
        }
    }

    override fun getLayoutId() = R.layout.feed_user_info_substance_layout
}

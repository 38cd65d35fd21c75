package com.ralvevex.app3885.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app3885.activity.menu.MenuController

/**
 * The news feed, drawn with the menu's feed template.
 */
class FeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController)

/*
 * Specializes the shared feed adapter by returning the menu controller's profile feed template
 * whenever getFeedTemplate is called.
 */
package com.ralvevex.app3885.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController): BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate {
        return menuController.profileFeedTemplate
    }
}

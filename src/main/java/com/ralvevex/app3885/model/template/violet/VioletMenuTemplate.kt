/*
 * Gives the violet drawer a row holder, built from the violet drawer layout and the brand color,
 * and one violet icon per drawer entry. Each icon property has the nullable type Int? from its
 * override, but here every getter returns a non-null drawable id. The getters run on each read,
 * and because they return constants, repeated reads always match.
 */
package com.ralvevex.app3885.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app3885.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {

    /**
     * From menuController only the brand color is taken. The holder class is shared, and only the
     * layout passed to it is violet-specific.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }

    /**
     * This is a getter, not a stored value. A template that has no icon for an entry could return
     * null.
     */
    override val drawerBackToAdminIcon: Int? get() {
        return R.drawable.ic_drawer_back_to_admin_violet
    }

    override val drawerFeedIcon: Int? get() {
        return R.drawable.ic_drawer_feed_violet
    }

    override val drawerShopIcon: Int? get() {
        return R.drawable.ic_drawer_shop_violet
    }

    override val drawerGalleryIcon: Int? get() {
        return R.drawable.ic_drawer_gallery_violet
    }

    override val drawerChatIcon: Int? get() {
        return R.drawable.ic_drawer_chat_violet
    }

    override val drawerMyProfileIcon: Int? get() {
        return R.drawable.ic_drawer_profile_violet
    }

    override val drawerAboutIcon: Int? get() {
        return R.drawable.ic_drawer_about_violet
    }

    override val drawerMySettingsIcon: Int? get() {
        return R.drawable.ic_drawer_settings_violet
    }

    override val drawerBookingIcon: Int? get() {
        return R.drawable.ic_drawer_booking_violet
    }

    /**
     * The add-on entry uses the pages icon.
     */
    override val drawerAddonIcon: Int? get() {
        return R.drawable.ic_drawer_pages_violet
    }

    override val drawerEventIcon: Int? get() {
        return R.drawable.ic_drawer_event_violet
    }
}

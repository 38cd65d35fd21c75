/*
 * Gives the Substance drawer its item view holder and its icons. drawerViewHolder inflates
 * item_substance_drawer and passes the holder only the brand color taken from the MenuController,
 * not the controller itself. Each icon property is a getter that returns a fixed drawable id; the
 * base declares them Int?, and this template returns a non-null id for all nine.
 */
package com.ralvevex.app3885.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app3885.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SubstanceMenuTemplate: AbstractMenuTemplate() {

    override fun drawerViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): SubstanceDrawerViewHolder {
        // itemView is declared with var but never reassigned, so the holder always gets the view
        // inflated on this line.
        var itemView = parent.inflate(R.layout.item_substance_drawer)
        // Only menuController.brandColor is read here, so the holder keeps no reference to the
        // controller.
        return SubstanceDrawerViewHolder(itemView, menuController.brandColor)
    }

    /**
     * A getter rather than a stored value, so the drawable id is read from R each time the
     * property is accessed.
     */
    override val drawerBackToAdminIcon: Int? get() = R.drawable.ic_substance_drawer_back_to_admin

    override val drawerFeedIcon: Int? get() = R.drawable.ic_substance_drawer_feed

    override val drawerShopIcon: Int? get() = R.drawable.ic_substance_drawer_shop

    override val drawerGalleryIcon: Int? get() = R.drawable.ic_substance_drawer_gallery

    override val drawerChatIcon: Int? get() = R.drawable.ic_substance_drawer_chat

    override val drawerAboutIcon: Int? get() = R.drawable.ic_substance_drawer_about

    override val drawerBookingIcon: Int? get() = R.drawable.ic_substance_drawer_booking

    override val drawerAddonIcon: Int? get() = R.drawable.ic_substance_drawer_addons

    override val drawerEventIcon: Int? get() = R.drawable.ic_drawer_events_substance
}

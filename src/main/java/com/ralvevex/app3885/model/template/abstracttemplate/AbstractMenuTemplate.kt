/*
 * Defines a menu template's drawer settings. Each subclass must build the drawer view holder from
 * a MenuController and a parent, and may override any of the drawer icon properties, which all
 * default to null. The item decorations and the drawer icon id are not open, so they stay fixed
 * for every subclass.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    /**
     * Always returns an empty list, and context is not read.
     */
    fun getItemDecorations(context: Context) = listOf<RecyclerView.ItemDecoration>()

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    @DrawableRes
    fun drawerIconId(): Int {
        return 0
    }

    @DrawableRes
    open val drawerTourIcon: Int? = null

    @DrawableRes
    open val drawerAboutIcon: Int? = null

    @DrawableRes
    open val drawerMyProfileIcon: Int? = null

    @DrawableRes
    open val drawerMySettingsIcon: Int? = null

    @DrawableRes
    open val drawerShopIcon: Int? = null

    @DrawableRes
    open val drawerChatIcon: Int? = null

    @DrawableRes
    open val drawerGalleryIcon: Int? = null

    @DrawableRes
    open val drawerAddonIcon: Int? = null

    @DrawableRes
    open val drawerBookingIcon: Int? = null

    @DrawableRes
    open val drawerEventIcon: Int? = null

    @DrawableRes
    open val drawerFeedIcon: Int? = null

    @DrawableRes
    open val drawerBackToAdminIcon: Int? = null
}

/*
 * Provides the blueberry drawer row for the menu: drawerViewHolder inflates item_blueberry_drawer
 * into the parent and gives the resulting view, together with the controller's current brand
 * color, to BlueberryDrawerViewHolder.
 */
package com.ralvevex.app3885.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app3885.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        return BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer), menuController.brandColor)
    }
}

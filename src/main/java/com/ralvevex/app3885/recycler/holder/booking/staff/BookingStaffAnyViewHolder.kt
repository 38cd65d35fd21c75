/*
 * Staff row carrying no staff data: the image background is tinted once with
 * menuController.brandColor at construction, and selection comes only from the inherited
 * bind(isSelected).
 */
package com.ralvevex.app3885.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : BaseBookingStaffViewHolder(root) {
    private val imageView by view<ImageView>(R.id.image)

    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}

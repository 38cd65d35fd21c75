/*
 * Staff row that shows a staff member's photo and name, marking selection through the base class
 * before filling its own views.
 */
package com.ralvevex.app3885.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.Staff
import com.ralvevex.app3885.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) : BaseBookingStaffViewHolder(root) {
    private val imageView by view<CircleImageView>(R.id.image)
    private val nameView by view<TextView>(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)
        // A null or empty image falls back to the bundled user placeholder; otherwise the download
        // is also given image_placeholder as an extra argument.
        staff.image?.takeIf { it.isNotEmpty() }?.let { image ->
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image, R.drawable.image_placeholder)
        } ?: imageView.setImageResource(R.drawable.placeholder_user_image)

        nameView.text = staff.name
    }
}

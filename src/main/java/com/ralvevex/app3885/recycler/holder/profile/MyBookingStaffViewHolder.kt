/*
 * Fills one staff row of a booking: the photo loads through the menu controller's image
 * downloader, and the name and comment are copied straight from the AppointmentStaff model.
 */
package com.ralvevex.app3885.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View,
                               private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val staffImage = root.findViewById<CircleImageView>(R.id.staff_image)
    private val staffUserName = root.findViewById<TextView>(R.id.staff_user_name)
    private val staffComment = root.findViewById<TextView>(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        // A fixed placeholder drawable is passed for the photo, unlike ingredient rows, which take
        // theirs from the main template.
        menuController.imageDownloader
            .downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}

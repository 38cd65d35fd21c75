/*
 * Fills a booking category row with its title and one of two images. It shows the category image,
 * fetched through the menu controller's image downloader, or a placeholder when the category has
 * no image.
 */
package com.ralvevex.app3885.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.booking.BookingCategory
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

class BookingCategoryViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {
    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title

        // A null or empty image string counts as no image. Placeholder and image visibility are
        // set opposite to each other on every bind, so a reused row never shows both.
        val isImageExists = !bookingCategory.image.isNullOrEmpty()
        placeholderView.setVisible(!isImageExists)
        imageView.setVisible(isImageExists)
        if (isImageExists) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}

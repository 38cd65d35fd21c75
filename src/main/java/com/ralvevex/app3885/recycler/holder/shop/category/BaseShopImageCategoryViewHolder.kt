/*
 * Extends the category row with an image. After the base bind sets the name and category, it asks
 * the shared image downloader to load the category image into the preview view, passing the
 * subclass's placeholder drawable.
 */
package com.ralvevex.app3885.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(
        itemView: View,
        menuController: MenuController
) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage = itemView.findViewById<ImageView>(R.id.category_image_iv)

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)

        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                category.imageName,
                placeholderDrawable,
                categoryPreviewImage)
    }

    /**
     * Drawable resource id, read on every bind; each concrete subclass returns a fixed one.
     */
    @get:DrawableRes
    abstract val placeholderDrawable: Int
}

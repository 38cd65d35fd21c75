/*
 * Violet-styled image category row that only picks the placeholder drawable for the image
 * download, the same resource the blueberry row uses.
 */
package com.ralvevex.app3885.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(
        itemView: View,
        menuController: MenuController
) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override val placeholderDrawable: Int
        get() = R.drawable.ic_blueberry_placeholder
}

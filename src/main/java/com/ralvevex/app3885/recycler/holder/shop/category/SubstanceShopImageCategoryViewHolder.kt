/*
 * Substance-styled image category row whose only job is to pick the placeholder drawable passed to
 * the image download.
 */
package com.ralvevex.app3885.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(
        itemView: View,
        menuController: MenuController
) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override val placeholderDrawable: Int
        get() = R.drawable.ic_substance_placeholder
}

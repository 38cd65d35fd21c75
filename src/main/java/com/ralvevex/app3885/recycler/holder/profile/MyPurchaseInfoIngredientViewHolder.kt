/*
 * Fills one purchased product row: the image loads through the menu controller's downloader, then
 * the name, formatted price and quantity text come from the PurchaseAppProduct.
 */
package com.ralvevex.app3885.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.history.PurchaseAppProduct
import com.ralvevex.app3885.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val ingredientImage = root.findViewById<ImageView>(R.id.ingredient_image)
    private val ingredientTitle = root.findViewById<TextView>(R.id.ingredient_title)
    private val ingredientPrice = root.findViewById<TextView>(R.id.ingredient_price)
    private val ingredientsAmount = root.findViewById<TextView>(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        menuController.imageDownloader
            .downloadArtyGeekImage(
                    ingredientImage,
                    model.imageName,
                    menuController.mainTemplate.getPlaceholderImage()
            )
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)
        // The quantity string resource receives model.amount as its format argument, so an amount
        // of 3 is inserted wherever that resource places its placeholder.
        ingredientsAmount.text = ingredientsAmount.resources.getString(
                R.string.Q_TY_WITH_NUMBER,
                model.amount
        )
    }
}

/*
 * Fills a loyalty row in a RecyclerView: the two text views are looked up once when the holder is
 * built, and each bind call copies the model's discount description and value into them.
 */
package com.ralvevex.app3885.recycler.holder.loyalty

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View,
                               private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val loyaltyDescriptionView = root.findViewById<TextView>(R.id.loyalty_description)
    private val loyaltyValueView = root.findViewById<TextView>(R.id.loyalty_value)

    /**
     * Both texts are overwritten on every call, so a reused holder shows nothing from its previous
     * model.
     */
    fun bind(model: MyLoyaltyModel) {
        with(model) {
            loyaltyDescriptionView.text = discountDescription
            loyaltyValueView.text = discountValue
        }
    }
}

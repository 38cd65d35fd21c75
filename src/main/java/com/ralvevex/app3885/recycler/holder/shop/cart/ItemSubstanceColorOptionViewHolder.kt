/*
 * Binds one picked option to a row that shows its name and a colored shape filled from the
 * option's value.
 */
package com.ralvevex.app3885.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.parseColor
import kotlinx.android.synthetic.main.item_color_option_substance.view.*

class ItemSubstanceColorOptionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) = with(itemView) {
        optionNameTv.text = option.name
        // Only the exact string "#ffffff" gets a black border of width 1 so white stays visible.
        // The comparison is case-sensitive, so other spellings of white take the else branch.
        if (option.value == WHITE_COLOR) {
            setupColorBorder(BORDER_WIDTH, Color.BLACK, this)
        } else {
            // The border is cleared explicitly because holders are reused, and a previous white
            // option would otherwise leave its border behind.
            setupColorBorder(0, Color.WHITE, this)
        }
        // parseColor also reads the short form "#abc".
        dimensionColor.colorizeBackgroundShape(option.value.parseColor())
    }

    private fun setupColorBorder(width: Int, color: Int, itemView: View) {
        itemView.dimensionColor.borderWidth = width
        itemView.dimensionColor.borderColor = color
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
        private const val BORDER_WIDTH = 1
    }
}

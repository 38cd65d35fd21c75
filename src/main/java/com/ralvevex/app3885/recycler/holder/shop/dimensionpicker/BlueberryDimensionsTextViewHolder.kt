/*
 * Shows a picker row whose option name and value are both plain text, and hides the divider under
 * the selected row; the views are looked up on each bind rather than cached.
 */
package com.ralvevex.app3885.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
            val valueStr = option.value
            findViewById<TextView>(R.id.dimensionValueTv).text = valueStr
            findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
        }
    }
}

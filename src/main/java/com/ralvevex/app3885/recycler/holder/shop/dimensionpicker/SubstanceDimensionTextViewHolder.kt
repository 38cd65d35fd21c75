/*
 * Shows only an option's value as text in a picker row; the option name and the isSelected flag
 * are ignored.
 */
package com.ralvevex.app3885.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            findViewById<TextView>(R.id.dimensionValueTv).text = option.value
        }
    }
}

/*
 * Binds one picked option to a row that shows the option's name and its value as plain text.
 */
package com.ralvevex.app3885.recycler.holder.shop.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import kotlinx.android.synthetic.main.item_text_option_substance.view.*

class ItemSubstanceTextOptionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) = with(itemView) {
        optionNameTv.text = option.name
        optionValueTv.text = option.value
    }
}

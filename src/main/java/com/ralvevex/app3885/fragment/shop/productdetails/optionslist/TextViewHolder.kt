/*
 * Option row that shows the option's value as text; the shared text color state list is applied
 * once when the holder is built, and bind runs the base class's bind first, then sets the label to
 * the option's value.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.OptionsTable
import com.ralvevex.app3885.model.shop.productdetails.option.Option

class TextViewHolder(
    root: View,
    backgroundColors: ColorStateList,
    textColors: ColorStateList,
    onClick: (Option) -> Unit
) : ItemViewHolder(root, backgroundColors, onClick) {

    private val button = root.findViewById<TextView>(R.id.button).apply {
        setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        button.text = optionModel.value
    }

}

package com.ralvevex.app3885.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.OptionsTable
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.util.parseColor

class ColorViewHolder(
    root: View,
    backgroundColorStateList: ColorStateList,
    onClick: (option: Option) -> Unit
) : ItemViewHolder(root, backgroundColorStateList, onClick) {

    private val imageView = root.findViewById<ImageView>(R.id.button)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // A state set holding only 0 matches every state, so the option color applies whether
        // checked, unchecked or disabled. parseColor reads colour strings such as "#FF0000" and
        // the short form "#abc".
        imageView.imageTintList = ColorStateList(arrayOf(intArrayOf(0)),
            intArrayOf(optionModel.value.parseColor()))
    }
}

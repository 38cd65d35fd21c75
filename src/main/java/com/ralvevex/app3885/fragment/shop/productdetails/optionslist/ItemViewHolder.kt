/*
 * Binds one option to a checkable button in the options list and forwards clicks to the supplied
 * handler. The button's checked and enabled state follows the option's state. The background is
 * recoloured once, when the holder is created. bind runs on every reuse, and subclasses must call
 * it.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Checkable

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.OptionsTable
import com.ralvevex.app3885.model.shop.productdetails.option.Option

open class ItemViewHolder(
    root: View,
    backgroundColorStateList: ColorStateList,
    private val onClick: (optionModel: Option) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val button = root.findViewById<View>(R.id.button)
    private val checkable = button as Checkable

    init {
        applyBackgroundColorToButton(backgroundColorStateList)
    }

    private fun applyBackgroundColorToButton(backgroundColorStateList: ColorStateList) {
        // The background must be a StateListDrawable with at least three GradientDrawable
        // children, or these casts throw. Child 0 gets the fill colour, and children 1 and 2 get a
        // 2-pixel stroke.
        val stateListDrawable = button.background as StateListDrawable
        val drawableContainerState = stateListDrawable.constantState
            as DrawableContainer.DrawableContainerState
        val drawableList = drawableContainerState.children
        val fillDrawable = drawableList[0] as GradientDrawable
        val selectedDrawable = drawableList[2] as GradientDrawable
        val unselectedDrawable = drawableList[1] as GradientDrawable

        fillDrawable.color = backgroundColorStateList
        selectedDrawable.setStroke(2, backgroundColorStateList)
        unselectedDrawable.setStroke(2, backgroundColorStateList)
    }

    @CallSuper
    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // Only SELECTED checks the button and only DISABLED disables it. Any other state shows an
        // enabled, unchecked button.
        checkable.isChecked = optionState == OptionsTable.OptionState.SELECTED
        button.isEnabled = optionState != OptionsTable.OptionState.DISABLED
        button.setOnClickListener {
            onClick(optionModel)
        }
    }
}

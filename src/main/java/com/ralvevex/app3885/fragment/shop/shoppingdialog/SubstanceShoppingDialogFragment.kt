/*
 * Substance-styled variant of the shopping dialog. It supplies its own layout and builds the
 * button backgrounds from the menu's brand gradient: a filled one for continue shopping and a
 * stroked one for go to cart. The base class still handles the clicks.
 */
package com.ralvevex.app3885.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg
import kotlin.jvm.JvmStatic

class SubstanceShoppingDialogFragment: BaseShoppingDialogFragment() {

//------------------------------------------------------------------------------------------------//
// Public static methods
//------------------------------------------------------------------------------------------------//
    companion object {
        @JvmStatic
        fun newInstance(): SubstanceShoppingDialogFragment {
            return SubstanceShoppingDialogFragment()
        }
    }

//------------------------------------------------------------------------------------------------//
// BaseShoppingDialogFragment
//------------------------------------------------------------------------------------------------//
    override fun getLayoutId(): Int = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        // A filled background built from the brand gradient marks this as the primary action.
        continueShoppingBtn.background = substanceButtonBg(continueShoppingBtn.resources, menuController.brandGradient)
        // The stroked background keeps this button visually secondary to the filled one.
        goToCartBtn.background = substanceButtonStrokeBg(goToCartBtn.resources, menuController.brandGradient)
        // The text color comes from a fixed resource rather than the gradient, so the label stays
        // readable on the stroked background.
        goToCartBtn.setTextColor(ContextCompat.getColor(goToCartBtn.context, R.color.text_color_primary_substance))
    }
}

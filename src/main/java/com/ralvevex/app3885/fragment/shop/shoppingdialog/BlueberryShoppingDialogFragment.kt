/*
 * Blueberry-styled variant of the shopping dialog. It supplies its own layout and tints both
 * buttons with the menu's brand color, while the base class keeps the click handling. newInstance
 * takes no arguments, so every instance is the same.
 */
package com.ralvevex.app3885.fragment.shop.shoppingdialog

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.colorizeButtons
import kotlin.jvm.JvmStatic

class BlueberryShoppingDialogFragment: BaseShoppingDialogFragment() {

//------------------------------------------------------------------------------------------------//
// Public static methods
//------------------------------------------------------------------------------------------------//
    companion object {
        @JvmStatic
        fun newInstance(): BlueberryShoppingDialogFragment {
            return BlueberryShoppingDialogFragment()
        }
    }

//------------------------------------------------------------------------------------------------//
// BaseShoppingDialogFragment
//------------------------------------------------------------------------------------------------//
    override fun getLayoutId(): Int = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        // Both buttons get the same single brand color from the MenuController that was set in
        // onCreate.
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }
}

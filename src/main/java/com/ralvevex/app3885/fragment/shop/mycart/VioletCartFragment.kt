/*
 * Gives the shared cart base its violet-styled screen: its layout, a violet bottom spacing for
 * cart items, and a title set directly on the plain toolbar. The empty state is built from
 * separate visibility changes rather than a flipper. After the base onViewCreated, the toolbar and
 * status bar are styled through the menu controller.
 */
package com.ralvevex.app3885.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

class VioletCartFragment : BaseCartFragment() {

    override fun setTitle(title: String) {
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun showEmptyView() {
        // The empty state hides checkout and the total price and shows the empty container, making
        // three independent visibility changes.
        checkout.setVisible(false)
        val emptyContainer = view!!.findViewById<LinearLayout>(R.id.emptyContainer)
        emptyContainer.setVisible(true)
        val totalPriceTextView = view!!.findViewById<TextView>(R.id.btnTotalPrice)
        totalPriceTextView.setVisible(false)
    }

    override fun getLayoutId() = R.layout.fragment_cart_violet

    /**
     * Replaces the base's bottom spacing for cart list items with the violet-specific dimension.
     */
    override fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space_violet

    override fun onViewCreated(view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}

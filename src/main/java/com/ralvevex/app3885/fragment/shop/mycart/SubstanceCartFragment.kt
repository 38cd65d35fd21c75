/*
 * Gives the shared cart base its substance-styled screen: its own layout, a title written into the
 * substance toolbar layout, and an empty state. The empty state hides checkout and moves the cart
 * view flipper to its next child. Toolbar setup runs only after the base onViewCreated has
 * finished.
 */
package com.ralvevex.app3885.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceCartFragment : BaseCartFragment() {
    override fun setTitle(title: String) {
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        // showNext moves one child forward from the current one, so the empty child appears only
        // if the flipper is still on its first child.
        view!!.findViewById<ViewFlipper>(R.id.cartViewFlipper).showNext()
    }

    override fun getLayoutId() = R.layout.fragment_cart_substance

    override fun onViewCreated(view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By the time onViewCreated runs, this.view returns the created view, so the non-null
        // assertion holds here.
        val substanceToolbarLayout = this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }
}

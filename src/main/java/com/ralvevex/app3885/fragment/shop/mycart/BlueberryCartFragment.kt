/*
 * Blueberry-styled cart screen. It supplies its own layout, styles the toolbar and status bar
 * after the base setup, puts the title on the toolbar, and for an empty cart hides checkout and
 * shows the empty container.
 */
package com.ralvevex.app3885.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.setVisible

class BlueberryCartFragment : BaseCartFragment() {

    override fun getLayoutId() = R.layout.fragment_cart_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Runs after super.onViewCreated, so the base setup is done before the toolbar and status
        // bar are styled.
        initEssentialStyleToolbarAndStatusBar(menuController, requireView().findViewById(R.id.toolbar),
            requireView().findViewById(R.id.statusBar))
    }

    override fun setTitle(title: String) { requireView().findViewById<Toolbar>(R.id.toolbar).title = title }

    override fun showEmptyView() {
        checkout.setVisible(false)
        requireView().findViewById<ConstraintLayout>(R.id.emptyContainer).setVisible(true)
    }

}

/*
 * A variant of the about-product screen with its own layout, cart menu and toolbar styling. It
 * writes the title into the layout's toolbar, and once the base setup has run it styles the
 * toolbar and status bar through menuController.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment : BaseAboutProductFragment() {
    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
            // Setting arguments before the fragment is attached makes the list available in
            // onViewCreated and keeps it when the fragment is recreated.
            return BlueberryAboutProductFragment().apply { arguments = getArgumentsBundle(ArrayList(aboutProductModels)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super.onViewCreated, which has already set the title on this same
        // toolbar.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        // The toolbar is looked up on each call. requireView works here because the base class
        // only calls setTitle from onViewCreated.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun getMenuId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_about_product
    }
}

/*
 * A variant of the about-product screen with its own layout and cart menu. It writes the title
 * into a plain Toolbar, and after the base setup it passes that toolbar and its enclosing
 * SubstanceToolbarLayout to menuController.initSubstanceToolbar.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceAboutProductFragment : BaseAboutProductFragment() {
    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): SubstanceAboutProductFragment {
            // The factory passes the list straight through, since getArgumentsBundle already
            // copies it into an ArrayList.
            return SubstanceAboutProductFragment().apply { arguments = getArgumentsBundle(aboutProductModels) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views are looked up only after super.onViewCreated has inflated the layout, filled
        // the recycler and set the title.
        val toolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        menuController.initSubstanceToolbar(toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        // requireView throws if there is no view yet, but the base class only calls this from
        // onViewCreated.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun getMenuId(): Int {
        return R.menu.menu_substance_cart
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_substance_about_product
    }
}

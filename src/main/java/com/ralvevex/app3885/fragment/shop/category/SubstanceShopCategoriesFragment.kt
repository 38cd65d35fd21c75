/*
 * Substance-styled shop category screen that reuses the shared category fragment base and adds its
 * own layout, cart menu and toolbar. The arguments bundle from newInstance carries the optional
 * parent category. After the base class builds the view, onViewCreated sets the toolbar title and
 * then wires the substance toolbar through the menu controller.
 */
package com.ralvevex.app3885.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        /**
         * These annotations let Java callers use a static newInstance() with no argument, which
         * means no parent category.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {
            return SubstanceShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the framework never calls the options-menu callbacks, so the cart menu
        // from getMenuLayoutId would not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(toolbarTitle())
        val substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * The view is looked up on every call, so callers must only call this while the view exists;
     * otherwise requireView throws IllegalStateException.
     */
    internal fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_substance

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart
}

/*
 * Violet-styled shop category list that reuses the shared category fragment base with its own
 * layout and the same cart menu as the full-screen violet page. The optional parent category
 * travels in the arguments bundle from newInstance. onViewCreated styles the toolbar and status
 * bar through the menu controller, and onResume applies the title every time the screen comes back
 * to the front.
 */
package com.ralvevex.app3885.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        /**
         * Java callers can call newInstance() without an argument, which means no parent category.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null) : VioletShopCategoriesFragment {
            return VioletShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        // The status bar view is passed along with the toolbar so both get the same essential
        // style.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set again on each resume, so it is restored when the user comes back to
        // this screen.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
}

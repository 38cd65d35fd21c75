/*
 * Blueberry variant of the shop category list with its own layout and cart menu. After the base
 * setup it styles the toolbar and status bar, and it sets the toolbar title on every resume.
 * newInstance puts the optional parent category into the arguments.
 */
package com.ralvevex.app3885.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_shop_categories_blueberry

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The blueberry layout must contain views with the ids toolbar and statusBar.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // Setting the title on resume rather than once keeps it in line with the parent name or
        // the current menu config.
        toolbar.title = toolbarTitle()
    }

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null) : BlueberryShopCategoriesFragment {
            return BlueberryShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
        }
    }
}

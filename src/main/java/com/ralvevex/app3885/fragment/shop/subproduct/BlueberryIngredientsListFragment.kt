/*
 * Blueberry-styled ingredient list that supplies its own layout, cart menu and plain Toolbar for
 * the title. After the base setup it styles the toolbar, the status bar and the add-to-cart button
 * from the menu controller's brand color.
 */
package com.ralvevex.app3885.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

import kotlin.jvm.JvmStatic

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override val layoutId: Int
        get() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, which has already bound the product and the recycler; menuController
        // was set in the base onCreate.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Applies only the brand color here; whether the button is visible is still decided by the
        // base class.
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    companion object {

        /**
         * Class simple name, available to callers as a tag for this fragment.
         */
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel) : BlueberryIngredientsListFragment {
            return BlueberryIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }
}

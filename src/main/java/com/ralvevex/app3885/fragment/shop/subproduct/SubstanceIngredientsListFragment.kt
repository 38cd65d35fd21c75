/*
 * Substance-styled ingredient list that supplies its own layout and cart menu and sets the title
 * on a SubstanceToolbarLayout rather than directly on the Toolbar. After the base setup it wires
 * that layout to the Toolbar and gives the add-to-cart button a background built from the brand
 * gradient.
 */
package com.ralvevex.app3885.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override val layoutId: Int
        get() = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_substance_cart
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the custom toolbar layout; the plain Toolbar is only passed to
        // initSubstanceToolbar.
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, so menuController and the base view setup are already in place.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Replaces the whole button background, not just its tint, with a drawable made from the
        // brand gradient.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel) : SubstanceIngredientsListFragment {
            return SubstanceIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }
}

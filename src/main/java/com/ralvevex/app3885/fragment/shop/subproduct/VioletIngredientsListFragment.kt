/*
 * Adapts the shared ingredients list to the Violet style on top of BaseIngredientsListFragment,
 * which calls the overrides here for the layout, menu, title, item spacing and counter text.
 * onViewCreated runs the base setup first. It then styles the toolbar and status bar and tints the
 * add-to-cart button, both using menuController and its brand colour. newInstance puts the product
 * into the fragment's arguments.
 */
package com.ralvevex.app3885.fragment.shop.subproduct

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar

/**
 * Violet-styled variant. It shares the Blueberry layout (status_bar and toolbar over the list),
 * with the Violet add-to-cart button, the Violet item spacing and the free count in the brand
 * colour.
 */
class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    /**
     * Both views are looked up by id in the Blueberry layout, so those ids must exist there.
     */
    private val statusBar by view<View>(R.id.status_bar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override val layoutId: Int
        get() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // If getDrawable returns null, the safe call skips the tint and the background becomes
        // null.
        addToCartBtn.background = ContextCompat.getDrawable(addToCartBtn.context, R.drawable.background_violet_add_to_cart)
                ?.apply { colorizeDrawable(this, menuController.brandColor) }
        addToCartBtn.setTextColor(Color.WHITE)
    }

    /**
     * getDimension gives pixels as a float, and toInt truncates it, so 12.7 becomes 12.
     */
    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? =
            SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space_violet).toInt())

    /**
     * The count inside the counter text takes the brand colour.
     */
    override fun getFreeCounterText(count: Int): CharSequence {
        // The base text is turned into a plain String, which drops any spans it had. For "Choose 2
        // free items" with count 2, the last "2" is at index 7, so index 7 up to 8 is coloured.
        val text = super.getFreeCounterText(count).toString()
        val number = count.toString()
        val start = text.lastIndexOf(number)
        return SpannableString(text).apply {
            // When the number does not occur in the text, start is -1 and the text is returned
            // uncoloured.
            if (start >= 0) {
                setSpan(ForegroundColorSpan(menuController.brandColor), start, start + number.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            return VioletIngredientsListFragment().apply {
                // The product goes into the arguments bundle, which Android restores when it
                // recreates the fragment.
                arguments = getArgumentsBundle(product)
            }
        }
    }
}

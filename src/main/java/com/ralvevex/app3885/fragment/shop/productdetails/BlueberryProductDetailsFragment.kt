/*
 * Shows product details in the blueberry style on top of the shared product details base. When the
 * product arrives, onProductReceived fills the photo pager, shows the ingredients row only for
 * in-stock products that have components, and shows the descriptions row only when descriptions
 * exist. onViewCreated styles the toolbar, sets the picker title, tints the add-to-cart button
 * with the brand color and attaches the two row click handlers. Those handlers read productModel
 * at click time. The wishlist icons come from drawables, and the pressed icon is tinted with the
 * brand color on every read.
 */
package com.ralvevex.app3885.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.adapter.PhotosAdapter
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.preventMultipleClick
import com.duolingo.open.rtlviewpager.RtlViewPager
import me.relex.circleindicator.CircleIndicator
import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment(){

    companion object {

        val TAG = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int) : BlueberryProductDetailsFragment {
            return BlueberryProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }
    }

    override fun isPickerVisible(): Boolean = true

    /**
     * The drawable is loaded once, on first access; a context must be attached at that point or
     * the assertion throws.
     */
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }

    override fun setTitle(title: String) {
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_blueberry

    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        // The row is shown only for a non-null, non-empty descriptions list. Hiding it keeps the
        // click handler, which asserts descriptions non-null, out of reach when there are none.
        view!!.findViewById<LinearLayout>(R.id.productDetailsContainer)
                .setVisible(productModel.descriptions != null && productModel.descriptions!!.isNotEmpty())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        itemPickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPickerView.setTitleVisibility(true)
        colorizeDrawable(addToCartBtn.background, menuController.brandColor)
        view.findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener { menuController.navigationController.goAboutProduct(productModel.descriptions!!) }
        colorizeDrawable(addToCartBtn.background, menuController.brandColor)
        view.findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener { onGoToIngredientsClicked() }
    }

    override fun setCurrentItem(position: Int) {
        val viewPager = view!!.findViewById<RtlViewPager>(R.id.productsViewPager)
        viewPager.setCurrentItem(position)
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    /**
     * This is a getter rather than lazy, so each read loads a fresh drawable and tints it with the
     * current brand color.
     */
    override val wishPressedIcon: Drawable? get() {
        val wishPressedIcon = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)
        wishPressedIcon?.also { colorizeDrawable(it, menuController.brandColor) }
        return wishPressedIcon
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // When files is null or empty, nothing here runs: the flipper keeps its first child and
        // the pager gets no adapter.
        productModel.files?.also { productImages ->
            if (productImages.isNotEmpty()) {
                // showNext moves the photo flipper from its current child to the next one.
                view!!.findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()
                val viewPager = view!!.findViewById<RtlViewPager>(R.id.productsViewPager)
                val photosAdapter = PhotosAdapter(viewPager, productImages, this, menuController)
                viewPager.setCurrentItem(0)
                viewPager.adapter = photosAdapter
                view!!.findViewById<CircleIndicator>(R.id.indicatorProduct).also {
                    // Dots appear only for two or more photos. For example, a single image hides
                    // the indicator, but the indicator is still bound to the pager.
                    it.setVisible(productImages.size > 1)
                    it.setViewPager(view!!.findViewById<RtlViewPager>(R.id.productsViewPager))
                }
                photosAdapter.showPlayButtonAnimation()
                // The indicator's observer is registered on the adapter so the dots follow changes
                // to the adapter's data.
                photosAdapter.registerDataSetObserver(view!!.findViewById<CircleIndicator>(R.id.indicatorProduct).dataSetObserver)
            }
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        view!!.findViewById<LinearLayout>(R.id.ingredientsContainer)
            .preventMultipleClick()
        goToIngredients()
    }

    private fun initIngredients() {
        val ingredientsContainer = view!!.findViewById<LinearLayout>(R.id.ingredientsContainer)
        // For example, a product with three components that is out of stock keeps the row hidden.
        // The same product in stock shows the row.
        val isVisible = productModel.components.isNotEmpty() && !isOutOfStock
        ingredientsContainer.setVisible(isVisible)
    }
}

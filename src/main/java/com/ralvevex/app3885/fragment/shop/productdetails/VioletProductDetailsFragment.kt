/*
 * Shows a product's details, with its photos as a swipeable card stack and a page indicator that
 * follows it. onViewCreated sets up the card adapter and event listener before the base class
 * setup runs, then styles the toolbar and the add-to-cart button. When the product arrives,
 * onProductReceived fills the adapter, the description, the category and the options card, then
 * builds a tinted DrawablePagerNavigator sized to the adapter. Card drag, swipe, reverse and
 * return events pass the stack's topIndex to the MagicIndicator. Clicking a card opens the
 * full-screen gallery at that photo.
 */
package com.ralvevex.app3885.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app3885.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app3885.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app3885.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.view.DrawablePagerNavigator
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import kotlinx.android.synthetic.main.fragment_product_details_violet.*
import net.lucode.hackware.magicindicator.MagicIndicator
import kotlin.math.abs
import kotlin.math.max

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        val TAG = VioletProductDetailsFragment::class.java.simpleName
        
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }
    
    /**
     * Left empty here: the indicator position is driven by the card stack events in
     * cardEventListener.
     */
    override fun setCurrentItem(position: Int) {}
    
    /**
     * Both icons are loaded on first access and use context!!, so reading them before the fragment
     * is attached throws.
     */
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed) }
    
    private var isPickerVisible = false
    override fun isPickerVisible() = isPickerVisible
    
    private lateinit var adapter: VioletProductPhotoAdapter

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The adapter is a lateinit that addProductPhotos and the navigator setup read, so it is
        // created before the base setup runs.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById(R.id.statusBar))
        
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
    }
    
    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(requireContext(), menuController)

        val stackView = requireView().findViewById<CardStackView>(R.id.stackView)
        stackView.setAdapter(adapter)
        stackView.setCardEventListener(cardEventListener)
    }
    
    /**
     * One-shot listener: it unregisters itself on the first layout pass, so syncUi runs once after
     * the navigator has been laid out. onProductReceived registers it again each time it runs.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (requireView().findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator).syncUi()
        }
    }
    
    private val cardEventListener = object : CardStackView.CardEventListener {
        override fun onCardDragging(percentX: Float, percentY: Float) {
            // The larger axis decides the drag progress. For example, percentX -0.3 and percentY
            // 0.6 give 0.6, passed to the indicator as the offset of the top page.
            val percent = max(abs(percentX), abs(percentY))
            val currentIndex = requireView().findViewById<CardStackView>(R.id.stackView).topIndex
            requireView().findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(currentIndex, percent, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val currentIndex = requireView().findViewById<CardStackView>(R.id.stackView).topIndex
            // topIndex has already moved past the swiped card. With 3 photos, maxIndex is 2, and
            // swiping the last card makes topIndex 3, which triggers the reset below.
            val maxIndex = adapter.count - 1
            
            requireView().findViewById<MagicIndicator>(R.id.indicator).onPageSelected(currentIndex)
            
            // All photos swiped away: refill the stack from the start
            if (currentIndex > maxIndex) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            requireView().findViewById<MagicIndicator>(R.id.indicator).onPageSelected(requireView().findViewById<CardStackView>(R.id.stackView).topIndex)
        }

        override fun onCardMovedToOrigin() {
            requireView().findViewById<MagicIndicator>(R.id.indicator).onPageSelected(requireView().findViewById<CardStackView>(R.id.stackView).topIndex)
        }

        override fun onCardClicked(index: Int) {
            // The view may be null, and the gallery still receives the full file list and the
            // clicked index.
            val view = adapter.getView(index)
            menuController.navigationController.goFullScreenGallery(view?.findViewById<ImageView>(R.id.productPhotoIv), productModel.files, index)
        }
    }
    
    /**
     * Setting the same adapter again restarts the stack at its first card without reloading the
     * photos.
     */
    fun resetStackView() {
        requireView().findViewById<CardStackView>(R.id.stackView).setAdapter(adapter)
    }

    override fun getLayoutId() = R.layout.fragment_product_details_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    /**
     * The passed title is ignored; the toolbar always shows the category name.
     */
    override fun setTitle(title: String) {
        toolbar.title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        // Must run before the navigator is built below, since setItemsCount reads adapter.count.
        addProductPhotos()
        setupProductDetailsText()
        
        categoryNameTv.text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()
        
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.page_indicator_thumb)!!
        // mutate gives this drawable its own state, so the tint does not leak into other uses of
        // the same resource.
        drawable.mutate()
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(requireContext(), R.color.battleship_grey_text))
        
        val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
        val navigator = DrawablePagerNavigator(indicator.context, wrapped)
        navigator.setItemsCount(adapter.count)
        // Starts the navigator at the stack's current top card, not always at the first one.
        navigator.setPosition(requireView().findViewById<CardStackView>(R.id.stackView).topIndex)
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = navigator
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        
    }
    
    private fun initOptionsPickerCard() {
        // The picker card shows only when the product has some dimension and is in stock.
        chooseOptionsCardView.setVisible(productModel.hasAnyDimension && !productModel.isOutOfStock())
        
        chooseOptionsCardView.setOnClickListener { 
            itemPickerView.showPicker(childFragmentManager)    
        }
    }
    
    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (!additionalProducts.isEmptyOrNullCollection() || !productsForSet.isEmptyOrNullCollection()) {
            // productsForSet wins when it has items; otherwise additionalProducts is counted. For
            // example, 2 set items and 5 additional products give 2. The enclosing check makes
            // sure the chosen list is non-null.
            val count = if (productsForSet.isEmptyOrNullCollection()) additionalProducts!!.size else productsForSet!!.size
            recomendedProductsCountTv.text = getString(R.string.PROPOSAL_COUNT, count, resources.getQuantityText(R.plurals.ITEM_ARROW, count))
        }
    }

    private fun setupProductDetailsText() {
        val descriptions = productModel.descriptions
        // With no descriptions, both the text and its label are hidden and no formatting happens.
        if (descriptions.isNullOrEmpty()) {
            descriptionExpandableTv.setVisible(false)
            descriptionLabel.setVisible(false)
            return
        }
        
        descriptionExpandableTv.setText(listFormattedDescription(productModel))
    }

    private fun addProductPhotos() {
        val files = productModel.files
        adapter.addAll(files)
        
        // With one photo, swiping is turned off and the indicator is hidden. With none, the
        // placeholder is shown instead.
        requireView().findViewById<CardStackView>(R.id.stackView).setSwipeEnabled(files.size > 1)
        requireView().findViewById<MagicIndicator>(R.id.indicator).setVisible(files.size > 1)
        productPhotoPlaceholder.setVisible(files.size == 0)
    }

}

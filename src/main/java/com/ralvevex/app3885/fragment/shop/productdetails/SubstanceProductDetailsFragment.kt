/*
 * Shows product details in the substance style on top of BaseProductDetailsFragment. When the view
 * is created it themes the toolbar, the add-to-cart button, the description frame and the discount
 * badge with the brand colors, clears the title and wires the click handlers. When the base
 * reports a loaded product, it lays out the photos and hides the dimension and description areas
 * where they do not apply. The title and current-item hooks are left empty, so the base's calls to
 * them change nothing here.
 */
package com.ralvevex.app3885.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app3885.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.settings.brandgradient.colors
import com.ralvevex.app3885.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.collage.SubstanceCollageView
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    @LayoutRes override fun getLayoutId(): Int = R.layout.fragment_product_details_substance
    @LayoutRes override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart
    /**
     * Both icons load lazily on first use, and context!! throws if the fragment is not attached at
     * that point.
     */
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    private var isPickerVisible = false

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val menuController = menuController
        val toolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
        itemPickerView.setTitleVisibility(false)
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        val imageContainer = requireView().findViewById<FrameLayout>(R.id.productDetailsContainer)
        // The stroke uses the first gradient color, so an empty color list would throw here.
        imageContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])

        // The title is cleared in both the substance layout and the toolbar, which fits the empty
        // setTitle below.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitleDisable()
        requireView().findViewById<Toolbar>(R.id.toolbar).title = null
        discountBadgeTv.setBackgroundColor(menuController.brandColor)
        initClickListener()
    }

    private fun initClickListener() {
        requireView().findViewById<CardView>(R.id.productPhotoCv).setOnClickListener {
            onPhotoClicked()
        }
        // The options label and the filter icon both open the same item picker.
        requireView().findViewById<TextView>(R.id.optionsLabel).setOnClickListener {
            onPickerClicked()
        }
        requireView().findViewById<ImageView>(R.id.filterImageIv).setOnClickListener {
            onPickerClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.productDetailsContainer).setOnClickListener {
            // descriptions!! throws when there are none, but onProductReceived shows this frame
            // only for a non-empty description.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
    }

    override fun setTitle(title: String) {
    }

    private fun onPhotoClicked() {
        val productPhotoView = requireView().findViewById<ImageView>(R.id.productPhotoIv)
        // With no files the tap does nothing, and otherwise the gallery opens at the first file.
        productModel.files.takeIf { it.isNotEmpty() }?.let {
            menuController.navigationController.goFullScreenGallery(productPhotoView, it, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun setCurrentItem(position: Int) {
    }

    /**
     * The flag starts false and is not changed in this class.
     */
    override fun isPickerVisible(): Boolean {
        return isPickerVisible
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()

        // The dimension picker is hidden when the product has no dimensions or is out of stock.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock)
            requireView().findViewById<LinearLayout>(R.id.dimensionPickedContainer).setVisible(false)

        val description = productModel.descriptions
        // The description frame is visible only for a non-null, non-empty description while the
        // item is in stock.
        requireView().findViewById<FrameLayout>(R.id.productDetailsContainer).setVisible(description != null && description.isNotEmpty() && !isOutOfStock)
    }

    private fun initProductPhotos() {
        val filesList: List<ServerAttachment> = ToServerAttachmentConverter().convert(productModel.files)
        // Two or more files fill the collage. One file, or none, hides the collage and shows the
        // single photo card instead.
        if (filesList.size > 1) {
            requireView().findViewById<SubstanceCollageView>(R.id.substanceCollageView).run {
                // Inside run, a bare menuController would mean the collage's own property, so the
                // fragment's controller is named through this@.
                menuController = this@SubstanceProductDetailsFragment.menuController
                setAttachments(filesList)
            }
        } else {
            requireView().findViewById<SubstanceCollageView>(R.id.substanceCollageView).setVisible(false)
            requireView().findViewById<CardView>(R.id.productPhotoCv).setVisible(true)
            // One file is downloaded by its file name with the placeholder shown meanwhile. No
            // files shows just the placeholder, fitted to center.
            if (filesList.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(requireView().findViewById<ImageView>(R.id.productPhotoIv),
                        filesList.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                requireView().findViewById<ImageView>(R.id.productPhotoIv).run {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_substance_placeholder))
                }
            }
        }

    }

    companion object {

        /**
         * The product id is stored in the arguments bundle made by the base class's
         * getArgumentsBundle.
         */
        @JvmStatic
        fun newInstance(productId: Int): SubstanceProductDetailsFragment {
            return SubstanceProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }
    }

}

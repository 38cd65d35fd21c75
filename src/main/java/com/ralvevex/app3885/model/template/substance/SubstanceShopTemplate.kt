/*
 * Supplies the "Substance" look of the shop screens by overriding the AbstractShopTemplate hooks:
 * fonts, list item layouts, view holders, option color lists, button backgrounds and the fragments
 * for each shop screen. Shared shop code calls these factories instead of naming concrete classes,
 * so each method either inflates a Substance layout or returns a Substance subclass behind a Base
 * type. The class keeps no state. Every call builds a new object, and the only shared inputs are
 * the MenuController brand color and gradient.
 */
package com.ralvevex.app3885.model.template.substance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app3885.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app3885.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app3885.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app3885.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app3885.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app3885.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app3885.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app3885.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app3885.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app3885.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app3885.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg

/**
 * Stateless. Every override below returns a fresh view holder, fragment, adapter, color list or
 * intent, so one instance can serve any number of screens.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {
    override val textOptionFont: Int get() = R.font.avenir_roman

    /**
     * A zero top margin for option titles, against whatever default the base template uses.
     */
    override val optionTitleMarginTopDp: Int get() = 0
    override val optionTitleFont: Int get() = R.font.avenir_black

    /**
     * Builds the plain base holder, not a Substance subclass; only the layout it inflates is
     * specific to this template.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_substance, parent, false))
    }

    /**
     * Each dimension holder factory inflates with attachToRoot false. The parent supplies layout
     * params, and the RecyclerView attaches the row itself, which it needs because a row that
     * already has a parent cannot be added again.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val view = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(view)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val view = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        return SubstanceDimensionColorViewHolder(view)
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_substance_about_product_details
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_substance_discounted_product
    }

    /**
     * Dimension options are laid out three per row. For example, seven options fill rows of 3, 3
     * and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    /**
     * A ColorStateList uses the first state spec that matches, so a checked option gets the brand
     * color. Any option without state_checked matches the negated spec and gets the grey
     * background color.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val colorPrimary = menuController.brandColor
        // A positive attribute id means the view must be in that state.
        val checkedState = intArrayOf(
                android.R.attr.state_checked
        )

        // A negated attribute id means the view must not be in that state.
        val uncheckedState = intArrayOf(
                -android.R.attr.state_checked
        )

        val states = arrayOf(
                checkedState,
                uncheckedState)
        val colors = intArrayOf(
                colorPrimary,
                ContextCompat.getColor(context, R.color.grey_color_background)
        )

        return ColorStateList(states, colors)
    }

    /**
     * The color choice depends on state_enabled, not on checked, despite the local names. Enabled
     * options draw in the primary Substance text color and disabled ones in the secondary.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val checkedState = intArrayOf(
                android.R.attr.state_enabled
        )

        val uncheckedState = intArrayOf(
                -android.R.attr.state_enabled
        )

        val states = arrayOf(
                checkedState,
                uncheckedState)
        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance)
        )

        return ColorStateList(states, colors)
    }

    /**
     * The update callback is passed straight to the cart holder, which decides when to call it
     * after a cart row changes.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                             menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        val view = inflater.inflate(R.layout.item_cart_substance, parent, false)
        return SubstanceCartViewHolder(view, menuController, onUpdateListener)
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_substance
    }

    /**
     * The returned adapter is typed with a star projection, so callers can filter the list but
     * cannot add items of a known element type through this reference.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return SubstanceProductAdapter(menuController)
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_substance
    }

    /**
     * Always returns the image category holder on the shared category layout.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                       menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        return SubstanceShopImageCategoryViewHolder(inflater.inflate(shopCategoryLayoutItemId(), parent, false), menuController)
    }

    /**
     * Kept in one place so createShopCategoriesViewHolder and getShopCategoriesViewHolder inflate
     * the same layout.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance

    /**
     * Builds the same holder from the same layout as getProposeProductViewHolder.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                         menuController: MenuController): BaseProposeProductViewHolder {
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    /**
     * Two overloads: one with no category and one that passes the given category to the Substance
     * fragment's factory.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return SubstanceProductListFragment.newInstance(category)
    }

    /**
     * Only the product id is handed over. The details fragment receives no product model from this
     * template.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    /**
     * The list is passed to the fragment factory as received.
     */
    override fun createAboutProductFragment(aboutProductModels: MutableList<Description>): BaseAboutProductFragment {
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Made with the no-argument constructor, so the cart fragment gets no arguments from this
     * template.
     */
    override fun createCartFragment(): BaseCartFragment {
        return SubstanceCartFragment()
    }

    /**
     * The cart list given here is forwarded to the finalize screen's factory.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return SubstanceShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * The confirm button background comes from the brand gradient through the shared Substance
     * button style, so it follows the menu branding.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    /**
     * The checkout button gets the gradient background and a fixed white text color, whatever the
     * brand colors are.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        checkoutBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The continue-shopping button on the empty cart reuses the checkout styling, so it gets the
     * same gradient background and white text.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * The payment row holder receives the MenuController so it can apply brand styling itself.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_substance, parent, false)
        return SubstancePaymentTypeViewHolder(view, menuController)
    }

    /**
     * Same result as createShopCategoriesViewHolder: the same layout and holder class.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * Same result as createProposeProductViewHolder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
            menuController: MenuController): BaseProposeProductViewHolder {
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    /**
     * The gallery intent comes from the Essential activity's factory, with the file list and
     * position forwarded unchanged.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: MutableList<GeekFile>,
            position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Same layout and holder class as createDeliveryProviderViewHolder, so both entry points
     * render delivery providers the same way.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }
}

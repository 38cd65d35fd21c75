/*
 * Supplies the blueberry look of the shop flow to code written against AbstractShopTemplate.
 * Factory methods build the category, product, cart, checkout, shopping dialog and login
 * fragments. View-holder methods inflate blueberry item layouts without attaching them to the
 * parent and wrap each view in the matching holder. Cart, payment, category and propose-product
 * holders also receive the MenuController, and its brandColor is the only accent color used for
 * the checkout buttons and for checked product options. The create and get pairs for category,
 * propose-product and delivery-provider holders build identical objects, so either entry point
 * gives the same result.
 */
package com.ralvevex.app3885.model.template.blueberry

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app3885.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app3885.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app3885.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app3885.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app3885.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app3885.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app3885.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app3885.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app3885.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app3885.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    override fun getDiscountedProductItemLayoutId() = R.layout.item_discounted_product_blueberry

    override fun getIngredientCartItemLayoutId() = R.layout.item_cart_ingredients_blueberry

    /**
     * Both option fonts resolve to the same font resource, and optionTitleMarginTopDp returns 0,
     * so option titles get no added top margin.
     */
    override val optionTitleFont
        get() = R.font.montserrat_medium

    override val textOptionFont
        get() = R.font.montserrat_medium

    override val optionTitleMarginTopDp
        get() = 0

    override fun createCategoriesFragment(): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment = BlueberryProductListFragment.newInstance(category)

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment = BlueberryProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment = BlueberryIngredientsListFragment.newInstance(productModel)

    override fun createAboutProductFragment(aboutProductModels: MutableList<Description>): BaseAboutProductFragment = BlueberryAboutProductFragment.newInstance(aboutProductModels)

    /**
     * The cart fragment is created directly through its constructor with no input, while every
     * other fragment here goes through a newInstance factory.
     */
    override fun createCartFragment(): BaseCartFragment = BlueberryCartFragment()

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment =
        BlueberryFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * The view is inflated with attachToRoot false, as RecyclerView requires for item views,
     * because the RecyclerView attaches each item view itself. onUpdateListener is handed to the
     * holder unchanged.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        return BlueberryCartViewHolder(inflater.inflate(R.layout.item_cart_blueberry, parent, false),
            menuController, onUpdateListener)
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> =
        BlueberryProductAdapter(menuController)

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_blueberry, parent, false), menuController)
    }

    /**
     * Replaces the button's whole background with a filled rounded shape in the current brand
     * color and sets the label text to white.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = filledRoundedButtonBg(activity.resources, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The continue-shopping button on the empty cart reuses the checkout styling by delegation, so
     * any change to initCartCheckoutButton changes both buttons.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * Every category row gets the image-category holder with item_shop_category_blueberry, whether
     * or not it is an internal category. The result is the same as what
     * getShopCategoriesViewHolder builds.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        return BlueberryShopImageCategoryViewHolder(inflater.inflate(R.layout.item_shop_category_blueberry, parent, false),
            menuController)
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        return BlueberryShopImageCategoryViewHolder(inflater.inflate(R.layout.item_shop_category_blueberry, parent,
            false), menuController)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        return BlueberryProposeProductViewHolder(inflater.inflate(R.layout.item_product_propose, parent, false), menuController)
    }

    /**
     * Same holder and layout as createProposeProductViewHolder, so both entry points yield an
     * equal row.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        return BlueberryProposeProductViewHolder(layoutInflater.inflate(R.layout.item_product_propose, parent, false), menuController)
    }

    /**
     * Opens the shared essential fullscreen gallery activity, with the file list and the starting
     * position passed to its createIntent unchanged.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: MutableList<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * The button's color comes only from the brand color, applied through colorizeButtons.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    /**
     * Dimension items scroll in a single horizontal row in normal order, because reverseLayout is
     * false.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Both delivery-provider methods return the base holder wrapped around the blueberry layout,
     * so only the layout differs from other templates.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false))
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false))
    }

    /**
     * Text and color dimensions use separate holders and layouts. Both are returned as plain
     * RecyclerView.ViewHolder, so the caller picks which method to call for each item.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(
            inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false))
    }

    /**
     * ColorStateList uses the first state set that matches, so the row order decides the color. A
     * negative attribute means that state must be absent.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // A checked, enabled option gets the brand color, and an unchecked, enabled option gets
        // text_secondary_essential. A disabled option fails the first two rows, which both need
        // state_enabled, and falls to the inactive color even when checked. For example, the
        // states {checked, not enabled} skip rows one and two and match row three.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )
        // This array must stay index-aligned with states: entry i is used when state set i is the
        // first match, so reordering one array without the other swaps colors.
        val colors = intArrayOf(
            menuController.brandColor,
            ContextCompat.getColor(context, R.color.text_secondary_essential),
            ContextCompat.getColor(context, R.color.text_secondary_essential_inactive),
        )
        return ColorStateList(states, colors)
    }

    /**
     * The background depends only on the checked state: a checked option is filled with the brand
     * color and every other option with grey_color_background, whether enabled or disabled.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    /**
     * Like the other layout getters here, these return resource IDs only; inflating the layouts is
     * left to the caller.
     */
    override fun getProductIngredientsItemLayoutId() = R.layout.item_ingredient_blueberry

    override fun getAboutProductItemLayoutId() = R.layout.item_blueberry_about_product_details
}

/*
 * Supplies the violet-styled version of each shop UI piece that shared shop screens ask for
 * through AbstractShopTemplate overrides: layout ids, fonts, RecyclerView view holders, fragments,
 * color state lists and button styling. The class holds no state, so every factory call builds a
 * fresh object from its arguments, and the brand color is read from the MenuController at the
 * moment of each call. Some pieces come from the Blueberry set (dimension pickers, shopping and
 * login dialogs, the about-product fragment) while the rest are Violet classes. The two button
 * initializers change the Button passed in rather than returning anything.
 */
package com.ralvevex.app3885.model.template.violet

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
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app3885.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app3885.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app3885.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app3885.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app3885.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app3885.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app3885.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app3885.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app3885.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.inflate

/**
 * The class has no fields, so one instance can serve any number of screens; each method depends
 * only on its arguments and resources.
 */
class VioletShopTemplate : AbstractShopTemplate() {

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    /**
     * Builds the view with the parent's inflate extension, so the inflater argument plays no part
     * in the result.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    /**
     * Horizontal and not reversed: dimension options sit in one row that scrolls sideways, with
     * the first option on the left.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    override val textOptionFont: Int get() {
        return R.font.avenir_medium
    }

    override val optionTitleFont: Int get() {
        return R.font.avenir_heavy
    }

    /**
     * The value is in dp, so a caller must convert it to pixels with the display density before
     * using it as a margin.
     */
    override val optionTitleMarginTopDp: Int get() {
        return 24
    }

    /**
     * menuController is not read here, so option backgrounds stay black and grey whatever the
     * brand color is.
     */
    override fun createProductOptionBackgroundColors(context: Context,
            menuController: MenuController): ColorStateList {
        // ColorStateList uses the first state set that matches, so the order decides the color. A
        // checked option matches the first set and gets black. Any other option matches the second
        // set and gets the grey background.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
                ContextCompat.getColor(context, android.R.color.black),
                ContextCompat.getColor(context, R.color.grey_color_background)
        )
        return ColorStateList(states, colors)
    }

    /**
     * The color is picked by the enabled flag and ignores checked, so a selected option and an
     * unselected one that are both enabled get the same primary violet text.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
        )
        // Same order as the states above: enabled gives the primary violet color, disabled gives
        // the secondary one.
        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_violet),
                ContextCompat.getColor(context, R.color.text_color_secondary_violet)
        )
        return ColorStateList(states, colors)
    }

    /**
     * onUpdateListener goes to the view holder unchanged, so whatever the holder calls after a
     * cart change runs the caller's callback.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {

        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button,
                                       menuController: MenuController) {
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater,
            parent: ViewGroup): BaseDeliveryProviderViewHolder {

        // attachToRoot is false, so the parent's layout params are applied but the view is not
        // added to the parent. RecyclerView adds it itself, and attaching it here would add it
        // twice.
        val itemView = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(itemView)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {

        // Internal categories get a name-only holder. Other categories get the image-based violet
        // holder, which is also a BaseShopCategoryViewHolder.
        return if (isInternalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable can return null. The safe call then skips the colorizing block and the
        // button background becomes null. When the drawable exists, it is passed to
        // colorizeDrawable with the current brand color before it is set.
        val backgroundDrawable = ContextCompat.getDrawable(
                confirmPickBtn.context, R.drawable.background_violet_add_to_cart)?.apply {
            colorizeDrawable(this, menuController.brandColor)
        }

        confirmPickBtn.background = backgroundDrawable
        // The text is white in every state, set after the background so it shows against the
        // brand-colored drawable.
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        // Turning off all-caps shows the APPLY string in its own casing instead of the button
        // style's uppercase.
        confirmPickBtn.isAllCaps = false
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    /**
     * The star projection lets the caller hold the violet adapter without knowing its item type
     * argument.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

    override fun createCartFragment(): VioletCartFragment {
        return VioletCartFragment()
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        // The single empty state set matches every state, so the button is tinted with the brand
        // color whether it is pressed, focused or disabled.
        val tintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(menuController.brandColor))
        ViewCompat.setBackgroundTintList(checkoutBtn, tintList)
    }

    /**
     * The cart list is handed to newInstance as it is. Whether it is copied depends on that
     * factory.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    override fun createAboutProductFragment(aboutProductModels: MutableList<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    /**
     * This overload takes no argument, unlike the one above. It gives the top-level categories
     * screen instead of the full-screen one built for a given category.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        // Inflated with attachToRoot false for the same reason as the delivery provider row. The
        // menuController then goes to the holder.
        val itemView = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(itemView, menuController)
    }

    /**
     * Builds exactly what createDeliveryProviderViewHolder builds, so a layout or holder change
     * must be made in both to keep callers of either method consistent.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater,
            parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val itemView = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(itemView)
    }

    /**
     * Same branching as createShopCategoriesViewHolder. For example, internalCategory true gives
     * the name-only BaseShopCategoryViewHolder in both methods, so the two must be changed
     * together.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        return if (internalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_violet
    }

    /**
     * Returns the concrete VioletProposeProductViewHolder, while getProposeProductViewHolder below
     * builds the same holder from the same layout but exposes only the base type.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater,
            parent: ViewGroup, menuController: MenuController): VioletProposeProductViewHolder {
        
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    /**
     * The file list and position are forwarded unchanged to the gallery activity's intent factory,
     * so range checks on position are left to that activity.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: MutableList<GeekFile>, position: Int): Intent {
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }
}

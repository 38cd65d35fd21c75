/*
 * Declares the shop screens a template must supply: fragments for categories, product lists and
 * details, ingredients, cart, checkout and dialogs; the view holders that fill their lists; and
 * the layout ids, colors, fonts and button setup they are styled with. Every member is abstract,
 * so a concrete template implements all of them, and callers get every shop piece from one object.
 * Most factories take the MenuController, and fragment factories take the data the screen opens
 * on, such as a category, a product id or the cart.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app3885.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app3885.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app3885.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app3885.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app3885.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app3885.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {

    /**
     * No-argument overload; the overload below opens on a given category.
     */
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment

    /**
     * Takes the same parameters as getShopCategoriesViewHolder, and a template must implement
     * both. The Boolean is passed through so each call can choose.
     */
    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder

    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment

    @SuppressWarnings("LongParameterList")
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment

    /**
     * Paired with createProductOptionBackgroundColors. Each ColorStateList maps view states to
     * colors, so option text and background can both follow the view's state.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    @LayoutRes
    abstract fun getProductIngredientsItemLayoutId(): Int

    /**
     * Styles a button the caller already owns instead of creating one. Resources is passed in for
     * any values the implementation needs.
     */
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)

    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment

    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    /**
     * Takes only the product id, unlike createIngredientsListFragment, which receives the whole
     * ProductModel.
     */
    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment

    @LayoutRes
    abstract fun getAboutProductItemLayoutId(): Int

    abstract val optionTitleFont: Int
    abstract val optionTitleMarginTopDp: Int
    abstract val textOptionFont: Int

    /**
     * The parameter type is mutable, so the fragment receives a list it is allowed to change. Pass
     * a copy if the caller's list must stay as it is.
     */
    abstract fun createAboutProductFragment(aboutProductModels: MutableList<Description>): BaseAboutProductFragment

    @LayoutRes
    abstract fun getDiscountedProductItemLayoutId(): Int

    @LayoutRes
    abstract fun getIngredientCartItemLayoutId(): Int

    /**
     * onUpdateListener is a callback handed to each created holder; what triggers it is up to the
     * implementation.
     */
    abstract fun createCartViewHolder(
        inflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController, onUpdateListener: () -> Unit
    ): BaseCartViewHolder

    /**
     * Returns an Intent built from files and position. Any range rule for position belongs to the
     * implementation.
     */
    abstract fun createFullscreenImageGalleryIntent(
        context: Context, files: MutableList<GeekFile>,
        position: Int
    ): Intent

    abstract fun createCartFragment(): BaseCartFragment

    @SuppressWarnings("LongParameterList")
    abstract fun createFinalizePurchaseFragment(
        cart: List<ProductModel>
    ): BaseFinalizePurchaseFragment

    /**
     * Takes the same parameters as getDeliveryProviderViewHolder, and both are required.
     */
    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater,
                                                  parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater,
                                               parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

    /**
     * This method and initCartEmptyLayout set up existing buttons on the cart screen. They receive
     * the Activity as well as the MenuController.
     */
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)

    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)

    /**
     * Takes the same parameters as getProposeProductViewHolder, and a template implements both.
     */
    abstract fun createProposeProductViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater,
                                             parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

}

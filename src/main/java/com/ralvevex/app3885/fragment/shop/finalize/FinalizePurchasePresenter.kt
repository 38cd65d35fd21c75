/*
 * Presenter for the purchase-finalizing screen. It reads the shop and feedback repositories and
 * the currency id from the menu controller once at construction. Coupon, feedback and purchase
 * requests go to those repositories with the presenter's coroutine context, and results come back
 * through the view's callbacks. Coupon discounts are worked out locally: getDiscountedProducts
 * calls getDiscountedProduct for each matching product, which uses a percentage or calls
 * getDiscountedPrice for a fixed amount.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.FeedbackRepository
import com.ralvevex.app3885.component.network.repository.ShopRepository
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.coupon.Discount
import com.ralvevex.app3885.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.PaymentProviderType
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View,
                                menuController: MenuController)
    : FinalizePurchaseContract.Presenter() {
    private val shopRepository: ShopRepository
    private val feedbackRepository: FeedbackRepository
    /**
     * Copied once from the menu controller, so a later change to its currency does not reach this
     * presenter's price calculations.
     */
    private val currencyId: Int

    init {
        shopRepository = menuController.shopRepository
        feedbackRepository = menuController.feedbackRepository
        currencyId = menuController.currency.id
    }

    /**
     * Every listed provider type opens the web payment screen at redirectUrl, so that URL must be
     * non-null or the !! throws. Types not listed do nothing.
     */
    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD, PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE, PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
        }
    }

    override fun getDiscountedProducts(productModels: List<ProductModel>?,
                                       couponModel: CouponModel) {
        val resultList = ArrayList<DiscountedProductModel>()
        var totalDiscount = 0.0
        // Applicant ids are converted to Int and matched against product ids. Ids with no matching
        // product are skipped. A null product list gives an empty result with a zero total.
        // Example: products priced 100 and 50 with a 10% coupon give 90 and 45, for a total
        // discount of 15.
        for (currentId in couponModel.applicantIds) {
            val currentProduct = productModels?.firstOrNull { it.id == currentId.toInt() }
            if (currentProduct != null) {
                val discountedProduct: DiscountedProductModel = getDiscountedProduct(currentProduct, couponModel)
                resultList.add(discountedProduct)
                totalDiscount += (discountedProduct.oldPrice - discountedProduct.newPrice)
            }
        }
        view.onGetDiscountedProductsSuccess(resultList, totalDiscount)
    }

    private fun getDiscountedProduct(productModel: ProductModel,
                                     couponModel: CouponModel): DiscountedProductModel {
        val oldPrice = productModel.totalPrice(currencyId)
        val newPrice: Double
        val percentDiscountAmount = couponModel.percentDiscountAmount
        // A percentage discount takes priority, and the per-currency discounts are then ignored.
        // Example: 80 with 25% gives 80 - 20 = 60.
        if (percentDiscountAmount != null) {
            newPrice = oldPrice - oldPrice * percentDiscountAmount / 100
        } else {
            newPrice = getDiscountedPrice(couponModel.discounts, oldPrice, currencyId)
        }
        return DiscountedProductModel(productModel.name, newPrice, oldPrice)
    }

    /**
     * Uses the first discount whose currency matches, subtracts its value and clamps at zero.
     * Example: a price of 30 with a discount of 50 gives 0. With no matching currency, the price
     * stays the same.
     */
    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        val discountAvailable = discounts.firstOrNull{ currencyId == it.currencyId }
        if (discountAvailable != null) {
            val newPrice = oldPrice - discountAvailable.value
            return if (newPrice > 0) newPrice else 0.0
        } else {
            return oldPrice
        }
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        // A null question list is passed to the view as an empty list.
        feedbackRepository.getQuestions(feedbackType,
                coroutineContext,
                { view.onRequestFeedbackQuestionsSuccess(it.orEmpty()) },
                view::onRequestFeedbackQuestionsError)
    }

    /**
     * Only the coupon text and the products' ids are sent; prices stay local.
     */
    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        shopRepository.getCouponDiscount(couponText,
                getProductIds(products),
                coroutineContext,
                view::onRequestCouponDiscountSuccess,
                view::onRequestCouponDiscountError)
    }

    private fun getProductIds(productModels: List<ProductModel>): List<Int> = productModels.map { it.id }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel,
                coroutineContext,
                view::onRequestMakePurchaseSuccess,
                view::onRequestMakePurchaseError)
    }
}

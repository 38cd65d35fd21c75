/*
 * Defines the presenter and view pair for the finalize-purchase screen. The presenter exposes
 * requests for feedback questions, coupon checks, discounted products, purchases and payment. The
 * view's callbacks mirror these requests by name, with a success and an error method for each
 * except discounted products and payment. Error callbacks carry an optional string resource id and
 * an optional raw message.
 */
package com.ralvevex.app3885.fragment.shop.finalize

import android.app.Activity
import androidx.annotation.StringRes
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.PurchaseResponse
import com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app3885.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    abstract class Presenter : BasePresenter() {

        /**
         * Unlike the other list parameters, productModels is nullable, so implementations must
         * handle null.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)

        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)

        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)

        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)

        /**
         * Takes the PurchaseResponse that the view receives in onRequestMakePurchaseSuccess, so
         * the payment step needs a completed purchase request.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }

    /**
     * Implementers also receive drawer callbacks and the coupon view's button clicks through the
     * inherited interfaces.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)

        /**
         * Either argument may be null, so the view must handle a resource id, a raw message, or
         * neither.
         */
        fun onRequestFeedbackQuestionsError(@StringRes errorId: Int?, errorMsg: String?)

        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)

        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)

        fun onRequestMakePurchaseError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
    }
}

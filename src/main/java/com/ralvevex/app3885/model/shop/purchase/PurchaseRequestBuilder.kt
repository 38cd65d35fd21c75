/*
 * Collects purchase request fields into one private PurchaseRequestModel through chained setters,
 * each returning the builder, and hands out a copy from build(). Cart lines are turned into
 * PurchaseProduct entries when setProducts is called, so cart changes made after that call are not
 * seen unless it is called again.
 */
package com.ralvevex.app3885.model.shop.purchase

import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Builds the purchase request from the cart lines and the checkout form.
 */
class PurchaseRequestBuilder {
    /**
     * The single instance every setter writes into; fields that are never set keep whatever
     * PurchaseRequestModel() starts with.
     */
    private val model = PurchaseRequestModel()

    fun setProducts(products: List<ProductModel>): PurchaseRequestBuilder {
        // Snapshot of the lines at call time. For example, a line with quantityInCart 2, no picked
        // dimension and no picked components becomes PurchaseProduct(id, null, 2, []).
        model.products = products.mapTo(ArrayList()) { product ->
            PurchaseProduct(
                    product.id,
                    product.pickedDimension?.id,
                    product.quantityInCart,
                    product.pickedComponents.map {
                        PurchaseProduct.PurchaseComponent(it.productId, it.selectedFreeCount, it.selectedNotFreeCount)
                    })
        }
        return this
    }

    fun setDelivery(delivery: PurchaseDelivery?): PurchaseRequestBuilder {
        model.delivery = delivery
        return this
    }

    fun setComment(comment: String?): PurchaseRequestBuilder {
        model.comment = comment
        return this
    }

    fun setCouponCode(couponCode: String?): PurchaseRequestBuilder {
        // An empty code is stored as null, so empty input and no input end up the same.
        model.couponCode = couponCode?.takeIf { it.isNotEmpty() }
        return this
    }

    fun setCreateAsNewClient(createAsNewClient: Boolean): PurchaseRequestBuilder {
        model.createAsNewClient = createAsNewClient
        return this
    }

    fun setPaymentType(paymentType: Int): PurchaseRequestBuilder {
        model.paymentType = paymentType
        return this
    }

    fun setPaymentProvider(paymentProvider: Int): PurchaseRequestBuilder {
        model.paymentProvider = paymentProvider
        return this
    }

    /**
     * Returns a copy, so later setter calls on this builder do not alter a request that was
     * already built.
     */
    fun build(): PurchaseRequestModel = model.copy()
}

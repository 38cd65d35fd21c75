/*
 * A data class pairs a nullable ProductModel with a nullable Component, and a fluent Builder
 * collects each value through chained setters and passes them to the constructor.
 */
package com.ralvevex.app3885.model.eventbus.shop

import com.ralvevex.app3885.model.shop.productdetails.component.Component
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(val product: ProductModel?, val component: Component?) {
    class Builder {
        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel) : Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component) : Builder {
            this.component = component
            return this
        }

        /**
         * Setters that were never called leave their fields null, so build never fails on missing
         * values.
         */
        fun build() = CartComponentRemovedEvent(product, component)
    }
}

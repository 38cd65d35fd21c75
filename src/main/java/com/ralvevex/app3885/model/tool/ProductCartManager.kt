package com.ralvevex.app3885.model.tool

import android.view.Menu
import android.view.View
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.component.Component
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.availableQuantity

/**
 * The shopping cart. Each entry is one cart line: a product with its picked dimension and picked
 * components, and how many of it (quantityInCart). Adding the same product with the same picks
 * raises that line's quantity; other picks make a new line.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    /**
     * The live list of lines; screens that keep it see later changes.
     */
    fun cart(): ArrayList<ProductModel> = cart

    fun setCart(productModels: List<ProductModel>) {
        cart.clear()
        cart.addAll(productModels)
    }

    fun clear() = cart.clear()

    /**
     * Adds one unit of the product as currently picked.
     */
    fun addProduct(product: ProductModel) {
        val line = cart.firstOrNull { isSameLine(it, product) }
        if (line != null) {
            line.quantityInCart += 1
        } else {
            cart.add(product.copy(
                    pickedDimension = product.pickedDimension?.copy(),
                    pickedComponents = product.pickedComponents.map { it.copy() },
                    quantityInCart = 1))
        }
    }

    fun removeProduct(product: ProductModel) {
        cart.remove(product)
    }

    /**
     * Adds a unit to the line while its stock allows it.
     */
    fun incrementProductQuantity(product: ProductModel) {
        if (product.quantityInCart < product.availableQuantity()) {
            product.quantityInCart += 1
        }
    }

    /**
     * Takes a unit off the line; the last unit stays (a line is removed with removeProduct).
     */
    fun decrementProductQuantity(product: ProductModel) {
        if (product.quantityInCart > 1) {
            product.quantityInCart -= 1
        }
    }

    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents = product.pickedComponents.filter { it.productId != component.productId }
    }

    /**
     * Writes what the cart holds of this product into it: its total quantity, and per dimension the
     * quantity of the lines with that dimension.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val lines = cart.filter { it.id == product.id }
        product.quantityInCart = lines.sumOf { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = lines.filter { it.pickedDimension?.id == dimension.id }.sumOf { it.quantityInCart }
        }
    }

    /**
     * Number of units in the cart.
     */
    fun count(): Int = cart.sumOf { it.quantityInCart }

    /**
     * Sum of the line totals in the currency.
     */
    fun totalPrice(currencyId: Int): Double = cart.sumOf { it.totalPrice(currencyId) }

    /**
     * Shows the number of units on the cart item of the options menu, if the menu has one, and
     * opens the cart on a tap (after onClickListener, e.g. to pause a video).
     */
    @JvmOverloads
    fun updateCounter(menu: Menu, menuController: MenuController, onClickListener: View.OnClickListener? = null) {
        val item = menu.findItem(R.id.menu_item_cart) ?: return
        val actionView = item.actionView ?: return
        val count = count()
        actionView.findViewById<TextView>(R.id.cart_counter)?.apply {
            text = count.toString()
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        actionView.setOnClickListener {
            onClickListener?.onClick(it)
            menuController.navigationController.goMyCart()
        }
    }

    private fun isSameLine(line: ProductModel, product: ProductModel): Boolean =
            line.id == product.id &&
                    line.pickedDimension?.id == product.pickedDimension?.id &&
                    line.pickedComponents.map { Triple(it.productId, it.selectedFreeCount, it.selectedNotFreeCount) } ==
                    product.pickedComponents.map { Triple(it.productId, it.selectedFreeCount, it.selectedNotFreeCount) }
}

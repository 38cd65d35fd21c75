package com.ralvevex.app3885.model.shop.productdetails.product

import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.TotalPriceable
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app3885.model.shop.productdetails.component.Component
import com.ralvevex.app3885.model.shop.productdetails.component.pickedPrice
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A shop product. quantity is the stock of a product without dimensions. pickedDimension,
 * pickedComponents and quantityInCart describe one cart line and are kept when the cart is stored.
 */
@Parcelize
data class ProductModel(
        @SerializedName("id") override val id: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("categoryName") val categoryName: String? = null,
        @SerializedName("prices") override val prices: List<Price> = emptyList(),
        @SerializedName("discount") override val discount: Double = 0.0,
        @SerializedName("isDiscounted") override val isDiscounted: Boolean = false,
        @SerializedName("isWished") var isWished: Boolean = false,
        @SerializedName("isDeleted") override val isDeleted: Boolean = false,
        @SerializedName("quantity") val quantity: Int = 0,
        @SerializedName("files") val files: ArrayList<GeekFile> = ArrayList(),
        @SerializedName("descriptions") val descriptions: List<Description>? = null,
        @SerializedName("dimensions") override val dimensions: List<Dimension>? = null,
        @SerializedName("components") val components: List<Component> = emptyList(),
        @SerializedName("numberOfFreeComponents") val numberOfFreeComponents: Int = 0,
        @SerializedName("additionalProducts") val additionalProducts: ArrayList<AdditionalProduct?> = ArrayList(),
        @SerializedName("productsForSet") val productsForSet: ArrayList<AdditionalProduct?> = ArrayList(),
        @SerializedName("pickedDimension") override var pickedDimension: Dimension? = null,
        @SerializedName("pickedComponents") var pickedComponents: List<Component> = emptyList(),
        @SerializedName("quantityInCart") var quantityInCart: Int = 0
) : BaseProductModel(), TotalPriceable {

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    /**
     * Price of one unit of this cart line: the picked dimension's discounted price (the
     * product's own when it has no dimensions or none is picked) plus the paid picked components.
     */
    fun unitPrice(currencyId: Int): Double {
        val dimension = pickedDimension
        val base = if (hasAnyDimension && dimension != null) dimension.discountedPrice(currencyId)
                   else discountedPrice(currencyId)
        return base + pickedComponents.sumOf { it.pickedPrice(currencyId) }
    }

    /**
     * The line total: unit price times the quantity in the cart; a product that is not in the cart
     * counts as one unit.
     */
    override fun totalPrice(currencyId: Int): Double = unitPrice(currencyId) * quantityInCart.coerceAtLeast(1)
}

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

fun ProductModel.productPicture(): String? = firstFile()?.imageName

fun ProductModel.simpleDescription(): String? =
        descriptions?.firstOrNull { !it.text.isNullOrEmpty() }?.text

/**
 * Every description as "title" then its text, separated by blank lines.
 */
fun listFormattedDescription(productModel: ProductModel): String =
        productModel.descriptions.orEmpty().joinToString("\n\n") { description ->
            listOfNotNull(description.title?.takeIf { it.isNotEmpty() },
                    description.text?.takeIf { it.isNotEmpty() }).joinToString("\n")
        }

/**
 * Stock of this line: the picked dimension's, else the product's.
 */
fun ProductModel.availableQuantity(): Int = pickedDimension?.quantity ?: quantity

/**
 * Out of stock when no dimension has stock left, or without dimensions when the cart already holds
 * all of the product's stock.
 */
fun ProductModel.isOutOfStock(): Boolean =
        if (hasAnyDimension) dimensions!!.all { it.quantity <= it.quantityInCart }
        else quantity <= quantityInCart

val ProductModel.isOutOfStock: Boolean
    @JvmName("isOutOfStockValue") get() = isOutOfStock()

fun ProductModel.firstAvailableDimension(): Dimension? =
        dimensions?.firstOrNull { it.quantity > it.quantityInCart }

/**
 * Free component slots not yet used by free picks.
 */
fun ProductModel.availableFreeComponents(): Int =
        numberOfFreeComponents - components.sumOf { it.selectedFreeCount }

/**
 * Offers every free-able component free in each of its currencies while the product grants free
 * slots that are not used up.
 */
fun ProductModel.setupComponentFreeStatus() {
    val free = numberOfFreeComponents > 0 && availableFreeComponents() > 0
    components.forEach { component ->
        component.freeCurrencyIds = if (free && component.canBeFree) component.prices.map { it.currencyId } else emptyList()
    }
}

/**
 * Copies the components with at least one pick into pickedComponents.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.selectedFreeCount + it.selectedNotFreeCount > 0 }.map { it.copy() }
}

fun com.ralvevex.app3885.model.history.WishModel.productPicture(): String? = imageName

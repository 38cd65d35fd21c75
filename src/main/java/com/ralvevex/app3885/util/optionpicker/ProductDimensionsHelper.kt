package com.ralvevex.app3885.util.optionpicker

import com.ralvevex.app3885.model.shop.DimensionsModel
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

/**
 * One picker row per option name of the product's dimensions (e.g. "Size", "Color"), in the order
 * the names first appear, each with its distinct values. A value in selectedOptions is SELECTED; a
 * value no in-stock dimension offers together with the selected values of the other names is
 * DISABLED; the rest are NOT_SELECTED. The product's own options are not changed.
 */
fun getDimensionsModels(productModel: ProductModel, selectedOptions: List<Option>?): List<DimensionsModel> {
    val dimensions = productModel.dimensions.orEmpty()
    val selected = selectedOptions.orEmpty()
    val valuesByName = LinkedHashMap<String, MutableList<Option>>()
    dimensions.flatMap { it.options }.forEach { option ->
        val values = valuesByName.getOrPut(option.name) { mutableListOf() }
        if (values.none { it.value == option.value }) values.add(option)
    }
    return valuesByName.map { (name, values) ->
        val otherSelected = selected.filter { it.name != name }
        DimensionsModel(name, values.map { value ->
            value.copy().apply {
                pickerValueState = when {
                    selected.any { it.name == name && it.value == value.value } -> PickerValueState.SELECTED
                    dimensions.none { it.isAvailableWith(otherSelected + value) } -> PickerValueState.DISABLED
                    else -> PickerValueState.NOT_SELECTED
                }
            }
        })
    }
}

/**
 * The dimension whose options match every selected option by name and value, or null when
 * nothing is selected or the selection matches none.
 */
fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? =
        if (selectedOptions.isEmpty()) null else productModel.dimensions?.firstOrNull { it.hasAll(selectedOptions) }

private fun Dimension.hasAll(options: List<Option>) =
        options.all { wanted -> this.options.any { it.name == wanted.name && it.value == wanted.value } }

private fun Dimension.isAvailableWith(options: List<Option>) = !isOutOfStock() && hasAll(options)

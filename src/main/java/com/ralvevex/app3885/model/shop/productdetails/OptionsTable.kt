package com.ralvevex.app3885.model.shop.productdetails

import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.option.Option

/**
 * The dimensions of a product seen as a table: one row per dimension, one column per option name.
 * The user picks at most one value per name; a value is disabled when no dimension in stock has
 * it together with the values picked under the other names.
 */
class OptionsTable(private val rows: List<Dimension>) {

    enum class OptionState { SELECTED, ENABLED, DISABLED }

    /**
     * Option name to its distinct values, in the order they first appear.
     */
    val nameToCardinal: Map<String, List<Option>> = LinkedHashMap<String, MutableList<Option>>().also { map ->
        rows.flatMap { it.options }.forEach { option ->
            val values = map.getOrPut(option.name) { mutableListOf() }
            if (values.none { it.value == option.value }) values.add(option)
        }
    }

    private val selected = LinkedHashMap<String, Option>()

    fun toggleOption(option: Option) {
        when {
            selected[option.name]?.value == option.value -> selected.remove(option.name)
            getOptionState(option) != OptionState.DISABLED -> selected[option.name] = option
        }
    }

    fun getOptionState(option: Option): OptionState {
        if (selected[option.name]?.value == option.value) return OptionState.SELECTED
        val others = selected.filterKeys { it != option.name }.values
        val available = rows.any { row ->
            row.quantity > row.quantityInCart && row.has(option) && others.all { row.has(it) }
        }
        return if (available) OptionState.ENABLED else OptionState.DISABLED
    }

    /**
     * The dimension matching a value picked under every name, or null while a name is unpicked.
     */
    val selectedRow: Dimension?
        get() = if (hasUnselectedOption) null
                else rows.firstOrNull { row -> selected.values.all { row.has(it) } }

    val hasUnselectedOption: Boolean
        get() = nameToCardinal.keys.any { it !in selected }

    private fun Dimension.has(option: Option) = options.any { it.name == option.name && it.value == option.value }
}

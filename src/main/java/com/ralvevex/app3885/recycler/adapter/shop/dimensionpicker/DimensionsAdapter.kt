/*
 * Keeps an ordered list of chosen product options and shows each as a text row or a color row
 * built by the shop template. Callers replace the list with addAll or edit it with
 * addOrRemoveOption, where adding first drops any earlier option with the same name.
 * setPreviousSelectedOptions compares that list with each available dimension and marks the
 * matching options SELECTED.
 */
package com.ralvevex.app3885.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.model.shop.DimensionsModel
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.model.shop.productdetails.option.OptionType
import com.ralvevex.app3885.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app3885.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(private val template: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }

    /**
     * Backing list for every row, in display order. Options added through addOrRemoveOption leave
     * at most one option per name, but addAll copies its input as given.
     */
    private val selectedOptions = ArrayList<Option>()

    /**
     * Returns the live list, not a copy, so a caller that changes it also changes what the adapter
     * shows.
     */
    fun getSelectedOptions() = selectedOptions

    fun addAll(optionList: List<Option>) {
        selectedOptions.apply {
            clear()
            addAll(optionList)
        }
        notifyDataSetChanged()
    }

    /**
     * For each dimension, takes the selected options that equal one of its options and sets their
     * state to SELECTED. When isUpdateSelected is true, it redraws once per dimension.
     */
    fun setPreviousSelectedOptions(availableDimensionValues: List<DimensionsModel>, isUpdateSelected: Boolean) {
        availableDimensionValues.forEach { dimension ->
            dimension.options.let { dimensionValues ->
                val selectedPreviousOptions = selectedOptions.matchByValue(dimensionValues)
                selectedPreviousOptions.forEach { oldSelected ->
                    if (dimensionValues.any { option -> option.value == oldSelected.value }) {
                        oldSelected.pickerValueState = PickerValueState.SELECTED
                    }
                }
                if (isUpdateSelected) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * isSelected is the option's current state: true removes it and false adds it. No notify call
     * is made here, so the caller must refresh the view.
     */
    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            cleverAdd(option)
        }
    }

    // Replaces any selected option that has the same name with the new one
    private fun cleverAdd(optionToAdd: Option) {
        // Example: with [Size M, Color Red], adding Size L removes Size M and appends Size L,
        // giving [Color Red, Size L]; the new option always goes to the end.
        val optionsToRemove = ArrayList<Option>()
        optionsToRemove.addAll(selectedOptions.filter { option -> option.name == optionToAdd.name })
        selectedOptions.removeAll(optionsToRemove)
        selectedOptions.add(optionToAdd)
    }

    /**
     * Relies on contains, so a match depends on the equality of Option objects, not only on their
     * value field.
     */
    private fun List<Option>.matchByValue(other: List<Option>) = this.filter { other.contains(it) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_TEXT) {
            return template.getDimensionTextViewHolder(layoutInflater, parent)
        } else if (viewType == VIEW_TYPE_COLOR) {
            return template.getDimensionColorViewHolder(layoutInflater, parent)
        } else {
            throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // True only for the final row, and passed so the holder knows whether it is drawing the
        // last item.
        val lastPosition = position == itemCount - 1
        val element = selectedOptions[position]
        when (itemViewType) {
            // Both branches cast to BaseDimensionViewHolder, so each template factory must return
            // a subclass of it or the cast throws.
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(element, lastPosition)
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(element, lastPosition)
        }
    }

    /**
     * An exhaustive when over OptionType. Only COLOR gets the color row and every other type uses
     * the text row. A new OptionType constant will not compile until it is mapped here.
     */
    override fun getItemViewType(position: Int) = when (selectedOptions[position].type) {
        OptionType.COLOR -> VIEW_TYPE_COLOR
        OptionType.SIZE -> VIEW_TYPE_TEXT
        OptionType.WIDTH -> VIEW_TYPE_TEXT
        OptionType.CUSTOM -> VIEW_TYPE_TEXT
        OptionType.HEIGHT -> VIEW_TYPE_TEXT
        OptionType.LENGTH -> VIEW_TYPE_TEXT
        OptionType.VOLUME -> VIEW_TYPE_TEXT
        OptionType.WEIGHT -> VIEW_TYPE_TEXT
        OptionType.DIAGONAL -> VIEW_TYPE_TEXT
    }

    override fun getItemCount() = selectedOptions.size
}

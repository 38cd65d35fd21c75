/*
 * Shows a list of product options, choosing one of two row kinds per option: color options get the
 * color layout and holder, and the other listed option types get the text layout and holder. Both
 * layout ids come from the constructor, so the caller decides how each kind looks. getItemViewType
 * picks the kind and onCreateViewHolder builds the matching holder. onBindViewHolder then
 * recomputes the kind so it can cast back to that holder.
 */
package com.ralvevex.app3885.recycler.adapter.shop.cart

import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.model.shop.productdetails.option.OptionType
import com.ralvevex.app3885.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app3885.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class CartOptionRecyclerAdapter(@LayoutRes private val textTypeLayoutId: Int, 
        @LayoutRes private val colorTypeLayoutId: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1
    private val optionList = arrayListOf<Option>()

    /**
     * Replaces the current options rather than appending to them, then redraws every row. An empty
     * list clears the view.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.run {
            clear()
            addAll(optionList)
            // Although it is called inside run on the list, this resolves to the adapter's own
            // notifyDataSetChanged.
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (optionList[position].type) {
            OptionType.SIZE, OptionType.WEIGHT, OptionType.VOLUME, OptionType.DIAGONAL,
            OptionType.LENGTH, OptionType.WIDTH, OptionType.HEIGHT, OptionType.CUSTOM -> TEXT_VIEW_TYPE

            // For example, the options [SIZE, COLOR] give view types 0 and 1.
            OptionType.COLOR -> COLOR_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TEXT_VIEW_TYPE) {
            ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
        } else if (viewType == COLOR_VIEW_TYPE) {
            ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
        } else {
            // This is reached only for a viewType other than the two that getItemViewType returns.
            throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val optionType = getItemViewType(position)
        val optionItem = optionList[position]

        when (optionType) {
            TEXT_VIEW_TYPE -> {
                // The cast holds because onCreateViewHolder built this holder class for the same
                // view type.
                val textViewHolder = viewHolder as ItemSubstanceTextOptionViewHolder
                textViewHolder.bind(optionItem)
            }
            COLOR_VIEW_TYPE -> {
                val textViewHolder = viewHolder as ItemSubstanceColorOptionViewHolder
                textViewHolder.bind(optionItem)
            }
        }
    }

    override fun getItemCount(): Int = optionList.size
}

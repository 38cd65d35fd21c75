/*
 * Common base for dimension-picker rows, so an adapter can bind any style through one call with
 * the option and whether it is selected.
 */
package com.ralvevex.app3885.recycler.holder.shop.dimensionpicker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)
}

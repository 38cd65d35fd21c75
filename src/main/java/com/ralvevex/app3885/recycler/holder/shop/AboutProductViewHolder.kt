/*
 * Shows one product description block by copying a Description's title and text into two text
 * views that are looked up once, when the holder is created.
 */
package com.ralvevex.app3885.recycler.holder.shop

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.Description

class AboutProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val aboutProductTitleTv: TextView = itemView.findViewById(R.id.item_about_product_title_tv)
    private val aboutProductDescriptionTv: TextView = itemView.findViewById(R.id.item_about_product_description_tv)

    fun bind(model: Description) {
        aboutProductTitleTv.text = model.title
        aboutProductDescriptionTv.text = model.text
    }
}

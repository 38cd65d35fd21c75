/*
 * Flattens an OptionsTable into one RecyclerView list in which each option name appears as a title
 * row followed by its option rows, with the names sorted. Row kinds are told apart through
 * indexToOption: a null entry is a title, and otherwise the option's type picks a color row or a
 * text row. A click on an option row calls the table's toggleOption and then rebinds the whole
 * list, so each row reads its state again from getOptionState. Colors for option rows are built
 * lazily from the attached RecyclerView's context, so onAttachedToRecyclerView must run before any
 * option row is created.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.optionslist

import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.shop.productdetails.OptionsTable
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.model.shop.productdetails.option.OptionType
import com.ralvevex.app3885.util.dp2px
import com.ralvevex.app3885.util.extension.android.inflate

class ProductOptionsAdapter(
    private val optionsTable: OptionsTable,
    menuController: MenuController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    companion object {
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }

    /**
     * One lambda is shared by every option holder; rebinding everything after the toggle lets the
     * table redraw the states of other options as well as the clicked one.
     */
    private val onItemClickListener = { optionModel: Option ->
        optionsTable.toggleOption(optionModel)
        notifyDataSetChanged()
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * Lazy because the context comes from recyclerView, which is only set in
     * onAttachedToRecyclerView; the same instance is handed to every option holder.
     */
    private val backgroundColors by lazy {
        val shopTemplate = menuController.shopTemplate
        shopTemplate.createProductOptionBackgroundColors(recyclerView.context, menuController)
    }
    private val textColors by lazy {
        val shopTemplate = menuController.shopTemplate
        shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }
    private val optionFont = menuController.shopTemplate.textOptionFont
    private val titleFont = menuController.shopTemplate.optionTitleFont
    private val titleMarginTopDp = menuController.shopTemplate.optionTitleMarginTopDp

    /**
     * Sorting the keys fixes the group order, e.g. names Size and Color give Color first, then
     * Size.
     */
    private val titles = optionsTable.nameToCardinal.keys.toMutableList().apply { sort() }
    // A null entry marks a group title; the group's options follow it
    private val indexToOption: MutableList<Option?> = ArrayList<Option?>().apply {
        // For Color with two options and Size with one, the list becomes [null, c1, c2, null, s1],
        // five rows in all.
        titles.forEach {
            add(null)
            optionsTable.nameToCardinal.getValue(it).forEach { add(it) }
        }
    }

    val selectedDimension: Dimension?
        get() = optionsTable.selectedRow

    var maxSpanCount = 0

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TITLE) {
            val view = parent.inflate(R.layout.item_product_option_group_title) as TextView
            view.typeface = ResourcesCompat.getFont(parent.context, titleFont)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is converted from dp to pixels and set on the inflated view's own layout
            // params.
            params.topMargin = dp2px(parent.resources, titleMarginTopDp)
            TitleViewHolder(view)
        } else if (viewType == OPTION_TEXT) {
            val view = createTextOptionView(parent)
            TextViewHolder(view, backgroundColors, textColors, onItemClickListener)
        } else if (viewType == OPTION_COLOR) {
            val view = parent.inflate(R.layout.item_product_option_color)
            ColorViewHolder(view, backgroundColors, onItemClickListener)
        } else {
            throw IllegalArgumentException("Illegal viewType=" + viewType)
        }
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val view = parent.inflate(R.layout.item_product_option_text) as TextView
        view.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return view
    }

    override fun getItemCount(): Int {
        return indexToOption.size
    }

    override fun getItemViewType(position: Int): Int {
        val option = indexToOption[position]
        return if (option == null) {
            TITLE
        } else if (option.type == OptionType.COLOR) {
            OPTION_COLOR
        } else if (option.type == OptionType.COLOR) {
            throw IllegalStateException()
        } else {
            OPTION_TEXT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = indexToOption[position]

        if (holder is TitleViewHolder) {
            // The title text is the name of the option right after it, so every group needs at
            // least one option; an empty group would leave a null or run past the end here.
            holder.bind(indexToOption[position + 1]!!.name)
        } else if (holder is ItemViewHolder) {
            // Option holders get the option and its current state from the table on every bind, so
            // the state is never cached in the holder.
            holder.bind(option!!, optionsTable.getOptionState(option))
        }
    }

    fun getItem(position: Int) = indexToOption[position]

}

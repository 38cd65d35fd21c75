/*
 * Shows a product's dimension options in a grid RecyclerView and copies the adapter's current
 * selection back onto the product. The layout manager and adapter are attached just before the
 * first draw, because the span count depends on the RecyclerView's measured width. A detached text
 * view from the adapter is measured to decide how many spans each text option needs.
 */
package com.ralvevex.app3885.fragment.shop.productdetails.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app3885.model.shop.productdetails.OptionsTable
import com.ralvevex.app3885.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app3885.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app3885.util.extension.android.doOnPreDraw

import kotlin.math.floor
import kotlin.math.min

class OptionsController(
        private val productModel: BaseProductModel,
        private val productOptionsRv: RecyclerView,
        menuController: MenuController
) {

    /**
     * Only a full onChanged notification syncs pickedDimension, because item-range notifications
     * are not overridden here.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    private val productOptionsAdapter: ProductOptionsAdapter
    private val dummyTextItem: TextView

    init {
        // Construction throws if the product has no dimensions.
        val optionsTable = OptionsTable(productModel.dimensions!!)
        productOptionsAdapter = ProductOptionsAdapter(optionsTable, menuController).apply {
            registerAdapterDataObserver(pickedDimensionObserver)
        }
        // Used only for measuring, and its layout params must be margin params for getItemWidth.
        dummyTextItem = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)
        productOptionsRv.doOnPreDraw {
            it.layoutManager = createOptionsLayoutManager(productOptionsRv)
            it.adapter = productOptionsAdapter
        }
    }

    private fun getMaxSpanCount() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount

    private fun getSpanWidth() =
            productOptionsRv.width * 1.0f / getMaxSpanCount()

    val selectedDimension: Dimension? get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // The span count is the width divided by the dummy item's current measured width, for
        // example 1080 / 200 = 5 spans.
        val spansCount = view.width / getItemWidth()
        productOptionsAdapter.maxSpanCount = spansCount
        // a title fills the row, a text option is sized by its text, a colour takes a single span
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                    when (productOptionsAdapter.getItemViewType(position)) {
                        ProductOptionsAdapter.TITLE -> getMaxSpanCount()
                        ProductOptionsAdapter.OPTION_TEXT -> calculateSpanSizeForText(position)
                        ProductOptionsAdapter.OPTION_COLOR -> 1
                        else -> throw IllegalStateException("Unexpected item type=${productOptionsAdapter.getItemViewType(position)}")
                    }
        }
        return GridLayoutManager(view.context, spansCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        val item = productOptionsAdapter.getItem(position)
        dummyTextItem.text = item?.value
        // For a 1080 px list with 5 spans, each span is 216 px. A 300 px option gives floor(1.39)
        // + 1 = 2 spans, and the result is capped at the maximum span count.
        return min(floor(getItemWidth().toDouble() / getSpanWidth()).toInt() + 1, getMaxSpanCount())
    }

    private fun getItemWidth(): Int {
        // The text view is measured with no width limit, so the result is its natural width, to
        // which the side margins are then added.
        dummyTextItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val layoutParams = dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams

        return dummyTextItem.measuredWidth +
                (layoutParams.leftMargin + layoutParams.rightMargin)
    }
}

/*
 * Wraps another SpinnerAdapter and adds a placeholder row at position 0 that shows nothingText,
 * shifting every wrapped item down by EXTRA. Positions above 0 are mapped back with position -
 * EXTRA before delegating, while data-set observers, stable ids and emptiness come straight from
 * the wrapped adapter. Every row gets the same font and colour, and the placeholder is disabled so
 * it cannot be picked from the drop-down.
 */
package com.ralvevex.app3885.adapter

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.dp2px

class NothingSelectedSpinnerAdapter(
        private val adapter: SpinnerAdapter,
        private val nothingSelectedLayout: Int,
        private val nothingSelectedDropdownLayout: Int,
        private val context: Context,
        private val nothingText: String
) : SpinnerAdapter, ListAdapter {

    private val layoutInflater: LayoutInflater
    private val font: Typeface?

    constructor(spinnerAdapter: SpinnerAdapter, nothingSelectedLayout: Int, context: Context, nothingText: String)
            : this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText)

    /**
     * If getFont returns null, the text views keep their default typeface.
     */
    init {
        this.layoutInflater = LayoutInflater.from(context)
        this.font = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView: TextView
        val view: View
        // Position 0 inflates the placeholder layout each time; other rows get a fresh view from
        // the wrapped adapter because null is passed instead of convertView.
        if (position == 0) {
            view = getNothingSelectedView(parent)
            textView = view.findViewById(android.R.id.text1) as TextView
            textView.text = nothingText
        } else {
            view = adapter.getView(position - EXTRA, null, parent)
            textView = view.findViewById(android.R.id.text1) as TextView
        }
        // Only the left padding is forced to 0; the other three are kept.
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
        textView.typeface = font
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        textView.textSize = FONT_SIZE.toFloat()
        return view
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            // With no drop-down layout (-1, as the four-argument constructor passes), the
            // placeholder drops down as an empty plain View.
            return if (nothingSelectedDropdownLayout == -1) View(context) else {
                getNothingSelectedDropdownView(parent)
            }
        }
        val view = adapter.getDropDownView(position - EXTRA, null, parent)
        val textView = view.findViewById<View>(android.R.id.text1) as TextView
        textView.typeface = font
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        // Drop-down rows get 10 dp of left and right padding converted to pixels and keep their
        // own vertical padding.
        val horizontalPadding = dp2px(context.resources, HORIZONTAL_PADDING.toFloat())
        textView.setPadding(horizontalPadding, view.paddingTop, horizontalPadding, view.paddingBottom)
        textView.textSize = FONT_SIZE.toFloat()
        return view
    }

    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty wrapped adapter yields 0 rows, hiding the placeholder too; 3 wrapped items give
        // 4 rows.
        return if (count == 0) 0 else count + EXTRA
    }

    override fun getItem(position: Int): Any? {
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 gets the id 0 - EXTRA = -1; other rows use the wrapped adapter's id.
        return if (position >= 1) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    /**
     * Every row reports the single view type 0, so placeholder and real rows share one recycling
     * pool.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int) = 0

    override fun areAllItemsEnabled() = false

    /**
     * Only the placeholder is disabled, which is why areAllItemsEnabled returns false.
     */
    override fun isEnabled(position: Int) = position != 0

    /**
     * With no wrapped items the spinner sees this adapter as empty, matching the 0 from getCount.
     */
    override fun isEmpty() = adapter.isEmpty

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    companion object {

        private const val EXTRA = 1
        private const val FONT_SIZE = 14
        private const val HORIZONTAL_PADDING = 10
    }
}

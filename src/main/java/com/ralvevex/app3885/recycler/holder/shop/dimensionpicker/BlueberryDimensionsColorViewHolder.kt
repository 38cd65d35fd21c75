/*
 * Shows a picker row with the option's name and a round colour swatch built from its value, and
 * hides the divider on the selected row. White gets its own drawable. Any other colour tints one
 * drawable held by the holder, which is reused on every bind.
 */
package com.ralvevex.app3885.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.util.parseColor
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        /**
         * Compared ignoring case, so "#FFFFFF" also takes the white drawable.
         */
        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    /**
     * Loaded once per holder; bind passes this same instance to colorizeDrawable for each
     * non-white option instead of loading a new one.
     */
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
            val colorStr = option.value

            if (colorStr.equals(WHITE_COLOR, true)) {
                findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                Timber.d("ColorTag%s", colorStr)
                circularBackgroundDrawable!!.colorizeDrawable(colorStr.parseColor())
                findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
            }
            findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
        }
    }
}

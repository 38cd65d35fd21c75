/*
 * Shows only a round colour swatch for an option's value; the option name and the isSelected flag
 * are not used. White, matched ignoring case, uses its own drawable. Any other value tints one
 * drawable kept by the holder and reused across binds.
 */
package com.ralvevex.app3885.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.shop.productdetails.option.Option
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.parseColor
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    /**
     * Loaded once per holder and passed to colorizeDrawable on each non-white bind instead of
     * loading a fresh drawable.
     */
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            val colorString = option.value
            if (colorString.equals(WHITE_COLOR, true)) {
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                // parseColor also reads the short form "#abc"; a value it still cannot read, such
                // as "#12345", gets light gray instead of the previous row's colour.
                val color = try { colorString.parseColor() } catch (e: IllegalArgumentException) { Color.LTGRAY }
                // The non-null assertion throws if the drawable resource could not be loaded.
                circularBackgroundDrawable!!.colorizeDrawable(color)
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
            }
        }
    }
}

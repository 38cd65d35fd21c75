/*
 * Blueberry profile tab. Its selected state fills the card with the brand colour, or blueberry
 * blue when none is set, and turns the icon, divider and text white. The default state uses a
 * white card with grey and dark text. It draws no gradient but does show an icon.
 */
package com.ralvevex.app3885.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setBackgroundColorRes
import com.ralvevex.app3885.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyle: Int = 0)
    : BaseProfileTabView(context, attrs, defStyle) {

    private var iconView: ImageView
    private var dividerView: View

    /**
     * The base init has already inflated the layout, so these lookups find the icon and divider
     * ids inside it.
     */
    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun getLayoutId(): Int = R.layout.profile_tab_blueberry

    override fun setSelected() {
        // Zero counts as unset and falls back to blueberry_blue_color, so a brand colour whose int
        // value is 0 cannot be used.
        val cardBackgroundColor = brandColor.takeIf { it != 0 } ?: ContextCompat.getColor(context, R.color.blueberry_blue_color)
        initViews(cardBackgroundColor, android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        val cardBackgroundColor = ContextCompat.getColor(context, android.R.color.white)
        initViews(cardBackgroundColor, R.color.text_blue_grey_2, R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    private fun initViews(@ColorInt cardBackgroundColor: Int, @ColorRes iconColorRes: Int,
                          @ColorRes dividerColorRes: Int, @ColorRes textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)

        // Recolours the drawable the icon holds now. A later setIcon installs a fresh drawable
        // that keeps its own colours until the next setSelected or setDefault call.
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))

        dividerView.setBackgroundColorRes(dividerColorRes)

        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(@DrawableRes iconId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // do nothing for blueberry
    }
}

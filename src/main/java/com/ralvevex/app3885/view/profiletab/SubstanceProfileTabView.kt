/*
 * Substance profile tab: it shows no icon and paints the card with a brand gradient. The selected
 * and default states flip the card's selected flag and switch the title and counter between the
 * black-text resource and white.
 */
package com.ralvevex.app3885.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.util.extension.android.setTextColorRes
import com.ralvevex.app3885.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyle: Int = 0)
    : BaseProfileTabView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.profile_tab_substance

    override fun setIcon(iconId: Int) {
        // do nothing for substance
    }

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, @ColorRes titleTextColor: Int) {
        // The card background is not recoloured here; only its selected flag changes.
        root.isSelected = isSelected

        titleView.setTextColorRes(titleTextColor)
        counterView.setTextColorRes(titleTextColor)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Replaces the card background with a gradient running from top-left to bottom-right,
        // built from the brand gradient.
        root.background = substanceTabViewBg(
            resources, brandGradient, GradientDrawable.Orientation.TL_BR
        )
    }
}

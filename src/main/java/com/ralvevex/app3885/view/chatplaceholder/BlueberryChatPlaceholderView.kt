/*
 * Placeholder variant that colors with a single color: it gives the start button a filled rounded
 * background, tints the icon drawable and ignores gradients.
 */
package com.ralvevex.app3885.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorInt

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override val layoutRes: Int
        get() = R.layout.layout_blueberry_chat_placeholder

    override fun setButtonColor(@ColorInt color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }

    /**
     * Gradient coloring does nothing here, so setColor(gradient) only tints the progress
     * indicator.
     */
    override fun setButtonColor(gradient: BrandGradient) = Unit

}

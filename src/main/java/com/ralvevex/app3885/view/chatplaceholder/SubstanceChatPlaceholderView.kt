/*
 * Placeholder variant that colors with brand gradients: the start button gets a background built
 * from the gradient, while single colors are ignored.
 */
package com.ralvevex.app3885.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override val layoutRes: Int
        get() = R.layout.layout_substance_chat_placeholder

    /**
     * Single-color calls leave the button unchanged; setColor(color) still tints the progress
     * indicator.
     */
    override fun setButtonColor(color: Int) = Unit

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }

}

/*
 * Scrolling chat placeholder base: each subclass names its layout, which init inflates into this
 * view, and implements button coloring for a plain color or a brand gradient. setColor tints the
 * progress indicator and then calls the matching subclass hook. showSupportContainer swaps the
 * progress indicator for the content.
 */
package com.ralvevex.app3885.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.settings.brandgradient.BrandGradient
import com.ralvevex.app3885.model.settings.brandgradient.colors
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {

    /**
     * These ids must exist in the layout that each subclass supplies.
     */
    protected val progressBar by view<CircularProgressView>(R.id.start_chat_progress_bar)
    protected val contentContainer by view<View>(R.id.container_content)
    protected val icon by view<ImageView>(R.id.placeholder_icon)
    protected val button by view<Button>(R.id.start_chat)

    @get:LayoutRes
    abstract val layoutRes: Int

    init {
        Timber.d("init")
        // This reads the abstract layoutRes while the superclass is being built, before subclass
        // initializers run, so overrides must be getters that need no subclass state.
        inflate(context, layoutRes, this)
        isFillViewport = true
    }

    fun setColor(@ColorInt color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // Only the first gradient color tints the progress indicator.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    abstract fun setButtonColor(@ColorInt color: Int)

    abstract fun setButtonColor(gradient: BrandGradient)

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }

}

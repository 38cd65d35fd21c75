/*
 * Shows an Open Graph link preview card with a remove button for a post that is still being
 * written. Each subclass supplies the layout, and construction inflates it into this view and
 * caches its child views. The parent then calls bindModel to fill in the text and image, and
 * setOnDismissListener to react when the remove button is tapped.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called from init while the superclass constructor runs, before any subclass property is
     * initialised, so implementations must return the id without relying on their own fields.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private lateinit var photoView : ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        init()
    }

    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(androidx.media.R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // Null or empty image strings both become null, which makes Picasso show only the
        // placeholder; an empty string would otherwise be rejected by Picasso.
        Picasso.get()
            .load(model.image.takeIf { it?.isNotEmpty() == true })
            .placeholder(R.drawable.image_placeholder)
            .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        // Each call replaces the button's previous listener, so only the latest callback fires.
        cancelButton.setOnClickListener { listener.invoke() }
    }

}

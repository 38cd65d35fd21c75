/*
 * Shows an Open Graph link preview in the feed, using a layout that each subclass supplies.
 * Construction inflates that layout, caches its child views and makes a tap anywhere on the card
 * open the link. bindModel shows or hides the card and fills it in. The link that gets opened is
 * read back from the displayed text, so a tap opens whatever URL was bound last. Photo taps can be
 * routed to their own callback.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.OpenGraph
import com.ralvevex.app3885.util.extension.android.setVisible
import com.squareup.picasso.Picasso

abstract class BaseOgiView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView : ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        View.inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(androidx.media.R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        // Once the photo has its own click listener, taps on the photo go to that listener and no
        // longer reach this one.
        setOnClickListener { startActivity(it) }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Takes the URL from linkView's text rather than from a stored model, so before any bind the
     * Uri is empty. The activity is started only if some installed activity resolves the VIEW
     * intent, which avoids ActivityNotFoundException.
     */
    private fun startActivity(root: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        val activities = context.packageManager.queryIntentActivities(intent, 0)
        if (activities.size > 0) {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        // Visibility is set before the early return, so a null model hides the card and leaves the
        // old text in place.
        setVisible(model != null)
        if (model == null) return
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // Unlike the new-post view, the image string is passed unchanged, so a null image shows
        // only the placeholder.
        Picasso.get()
                .load(model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener { listener.invoke(it) }
    }

}

/*
 * Binds a feed item whose content is an external hosted video. It loads the first attachment's
 * thumbnail and the description, then makes the whole card open that attachment in a fullscreen
 * web view activity. The common header, social and open-graph binding comes first through the base
 * class.
 */
package com.ralvevex.app3885.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.FullscreenWebViewActivity
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.ExpandableTextView

abstract class BaseFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView by view<ImageView>(R.id.imageView)
    private val text by view<ExpandableTextView>(R.id.text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(model: FeedModel) {
        // Only the first attachment is used. With no attachments, the null thumbnail falls back to
        // the image placeholder.
        val attachment = model.attachments?.firstOrNull()
        menuController.imageDownloader.downloadArtyGeekImage(imageView, attachment?.thumbnail, R.drawable.image_placeholder)
        text.text = model.description
        // Replaces the card's click listener on every bind, so a recycled view opens only the
        // latest model's attachment, and only when it has a URL.
        setOnClickListener {
            if (attachment != null && attachment.url != null) {
                FullscreenWebViewActivity.startMe(context, attachment)
            }
        }
    }
}

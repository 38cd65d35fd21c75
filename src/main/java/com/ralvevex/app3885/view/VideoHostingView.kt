/*
 * Plays a hosted video inside a WebView that fills this layout. setupWebView turns the link into a
 * player address with embedUrl, wraps that address in a full-size iframe page and loads the page
 * with the player address as its base. embedUrl sits in the companion and uses no view state, so
 * it can be called without a view.
 */
package com.ralvevex.app3885.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.ralvevex.app3885.model.file.ServerAttachmentType

/**
 * Plays a YouTube or Youku video in an embedded web player.
 */
class VideoHostingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val webView = WebView(context)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String, type: ServerAttachmentType) {
        webView.settings.javaScriptEnabled = true
        // Lets the embedded player start media without a user gesture.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        val embedUrl = embedUrl(url, type)
        val html = "<html><body style=\"margin:0;background:#000\"><iframe width=\"100%\" height=\"100%\" " +
                "src=\"$embedUrl\" frameborder=\"0\" allowfullscreen></iframe></body></html>"
        // The player address is the page's base, so the page takes that origin rather than a blank
        // one.
        webView.loadDataWithBaseURL(embedUrl, html, "text/html", "utf-8", null)
    }

    companion object {
        /**
         * The player page of the video the link points to; a link that is not recognised is used
         * as it is.
         */
        fun embedUrl(url: String, type: ServerAttachmentType): String {
            val uri = Uri.parse(url)
            return when (type) {
                ServerAttachmentType.YOUTUBE -> {
                    val id = uri.getQueryParameter("v")
                        ?: uri.lastPathSegment?.takeIf { uri.host?.contains("youtu") == true }
                    if (id != null) "https://www.youtube.com/embed/$id" else url
                }
                ServerAttachmentType.YOUKU -> {
                    // v.youku.com/v_show/id_XXXX.html
                    val id = uri.lastPathSegment?.removePrefix("id_")?.removeSuffix(".html")
                    // Both checks are needed: "/v_show/id_abc.html" gives "abc", but a path
                    // without "v_show" keeps the original link even though it has a last segment.
                    if (id != null && uri.path?.contains("v_show") == true) "https://player.youku.com/embed/$id" else url
                }
                else -> url
            }
        }
    }
}

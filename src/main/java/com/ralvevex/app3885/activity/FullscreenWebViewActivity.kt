/*
 * Shows a post's hosted video in a VideoHostingView that fills the whole activity. The attachment
 * travels as a Parcelable extra, and its url and type set up the web player.
 */
package com.ralvevex.app3885.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.view.VideoHostingView

/**
 * Plays a hosted video (YouTube, Youku) of a post full screen, in the embedded web player.
 */
class FullscreenWebViewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_ATTACHMENT = "EXTRA_ATTACHMENT"

        fun startMe(context: Context, attachment: ServerAttachment) {
            context.startActivity(Intent(context, FullscreenWebViewActivity::class.java)
                    .putExtra(EXTRA_ATTACHMENT, attachment))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoHostingView(this)
        setContentView(videoView)
        val attachment = intent.getParcelableExtra<ServerAttachment>(EXTRA_ATTACHMENT)
        val url = attachment?.url
        // With no attachment or no url there is nothing to load, so the activity closes instead of
        // showing an empty view.
        if (attachment == null || url == null) {
            finish()
            return
        }
        videoView.setupWebView(url, attachment.type)
    }
}

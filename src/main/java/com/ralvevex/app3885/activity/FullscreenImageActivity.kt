package com.ralvevex.app3885.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.view.TouchImageView

/**
 * Shows one server image, or an image at a full URL, full screen, zoomable; the tapped image
 * moves in as a shared element.
 */
class FullscreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullscreen_image_item)
        val image = findViewById<TouchImageView>(R.id.touchImage)
        image.transitionName = getString(R.string.transition_name_photo)
        val imageName = intent.getStringExtra(IMAGE_NAME_EXTRA)
        // A full URL (a link preview's picture) loads as it is; a file name is the server's image.
        if (URLUtil.isNetworkUrl(imageName)) {
            imageDownloader.downloadSimpleImage(imageName, R.drawable.image_placeholder_black, image)
        } else {
            imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder_black)
        }
    }

    companion object {

        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            ActivityCompat.startActivity(activity, intent, options.toBundle())
        }
    }
}

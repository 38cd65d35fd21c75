/*
 * Hosts a K4LVideoTrimmer that lets the user cut a video down to the configured maximum length,
 * then returns the trimmed file's URI as the result intent's data. Before launch, the caller's URI
 * is turned into a filesystem path. The activity is itself the trimmer's listener, so getResult
 * ends it with RESULT_OK and cancelAction with RESULT_CANCELED. The start and error callbacks do
 * nothing.
 */
package com.ralvevex.app3885.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.Configuration
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    companion object {

        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            // FileUtils.getPath converts the URI into a path, which onCreate later parses back
            // into a Uri for the trimmer.
            intent.putExtra(VIDEO_PATH_EXTRA, FileUtils.getPath(context, videoUri))
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        // A missing extra becomes an empty path rather than null.
        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")
        with(findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)) {
            // The length limit in seconds and the output directory both come from Configuration.
            setMaxDuration(Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC)
            setOnTrimVideoListener(this@VideoTrimmerActivity)
            setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
            setVideoURI(Uri.parse(path))
        }
    }

    override fun onTrimStarted() {
    }

    override fun getResult(uri: Uri) {
        Timber.d("getResult(uri = [$uri])")
        val intent = Intent()
        intent.data = uri
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        // Releases the trimmer before the activity reports cancellation and closes.
        findViewById<K4LVideoTrimmer>(R.id.videoTrimmer).destroy()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {
    }
}

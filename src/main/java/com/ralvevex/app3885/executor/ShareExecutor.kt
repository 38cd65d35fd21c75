package com.ralvevex.app3885.executor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * A share that first prepares a media file in the background (download, watermark) and then lets
 * the user pick the app to share it with. cancel() stops it before the chooser opens.
 */
abstract class ShareExecutor(protected val context: Context) {

    @Volatile
    var isCancelled = false
        private set

    abstract fun share()

    open fun cancel() {
        isCancelled = true
    }

    /**
     * Opens the chooser on the main thread for the prepared media, unless cancelled meanwhile.
     */
    protected fun startShareIntent(mediaUri: Uri, mimeType: String, text: String) {
        Handler(Looper.getMainLooper()).post {
            if (isCancelled) {
                return@post
            }
            val intent = Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, mediaUri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

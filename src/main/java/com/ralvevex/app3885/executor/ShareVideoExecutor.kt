/*
 * Shares a server video. The file repository downloads it on the IO dispatcher, onVideoDownloaded
 * copies the body into a new entry in the device's video store, and the base class opens the
 * chooser for that entry. The Job is kept so that cancel() stops the download and also sets the
 * flag.
 */
package com.ralvevex.app3885.executor

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import com.ralvevex.app3885.component.network.repository.FileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Downloads a server video through the file repository, stores it in the device's videos and
 * shares it.
 */
class ShareVideoExecutor(context: Context,
                         private val videoName: String,
                         private val shareText: String,
                         private val fileRepository: FileRepository) : ShareExecutor(context) {

    private var job: Job? = null

    override fun share() {
        job = fileRepository.downloadVideo(videoName, Dispatchers.IO, this::onVideoDownloaded) { code, message ->
            Timber.e("ShareVideoExecutor, $videoName: $code $message")
        }
    }

    override fun cancel() {
        super.cancel()
        job?.cancel()
    }

    private fun onVideoDownloaded(body: ResponseBody) {
        // A cancel that arrives after the download has finished still closes the body and stores
        // nothing.
        if (isCancelled) {
            body.close()
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        // A null address means the store did not create the entry, so the body is closed and
        // nothing is shared.
        if (uri == null) {
            Timber.e("ShareVideoExecutor, $videoName not stored")
            body.close()
            return
        }
        // use closes both streams after copyTo has read the whole body into the new entry.
        resolver.openOutputStream(uri)?.use { output -> body.byteStream().use { it.copyTo(output) } } ?: body.close()
        startShareIntent(uri, "video/*", shareText)
    }
}

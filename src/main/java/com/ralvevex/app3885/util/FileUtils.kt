package com.ralvevex.app3885.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.ralvevex.app3885.Configuration
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Saves a downloaded body as fileName in the app's cache folder and returns the file's path, or
 * null when it can't be written.
 */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String? {
    val file = File(context.cacheDir, fileName)
    return try {
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "saveResponseToFile")
        null
    }
}

/**
 * A picture of the video's first frames for the thumbnail list; null when it can't be read.
 */
@Suppress("DEPRECATION")
fun getThumbnailFromVideo(videoPath: String?): Bitmap? =
        videoPath?.let { ThumbnailUtils.createVideoThumbnail(it, MediaStore.Images.Thumbnails.MINI_KIND) }

/**
 * A new file in the app's camera folder for the camera to write a photo into.
 */
fun getPhotoCameraFileUri(): Uri {
    val directory = File(Configuration.PROJECT_CAMERA_DIR)
    directory.mkdirs()
    return Uri.fromFile(File(directory, "photo_${System.currentTimeMillis()}.jpg"))
}

/**
 * An intent for a camera app to take a photo into the file at fileUri. A file URI can't be handed
 * to another app, so the camera gets a content URI for the file, with leave to write to it.
 */
fun getPhotoCameraIntent(context: Context, fileUri: Uri): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(fileUri.path!!)))
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

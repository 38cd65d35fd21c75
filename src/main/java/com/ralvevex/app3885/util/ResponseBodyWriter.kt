package com.ralvevex.app3885.util

import android.content.Context
import com.ralvevex.app3885.Configuration
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Saves a downloaded file as [fileName] in the app's folder on external storage
 * (Configuration.PROJECT_DIR), where the brand's local image and watermark are looked up. Returns
 * whether the file was written.
 */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): Boolean {
    val file = File(Configuration.PROJECT_DIR, fileName)
    return try {
        file.parentFile?.mkdirs()
        body.byteStream().use { input -> file.outputStream().use { output -> input.copyTo(output) } }
        true
    } catch (e: IOException) {
        Timber.e(e, "writeResponseBodyToDisk, $fileName")
        file.delete()
        false
    }
}

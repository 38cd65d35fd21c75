/*
 * Uploads local files as single multipart parts and downloads media by name through FileApi. Each
 * upload builds its part with createMultipartBody under a field name fixed for its media kind,
 * then hands the FileApi call to runAsync with the caller's context, callbacks and the shared
 * TokenErrorHandler. Downloads turn a name into a URL with imageUrl, videoUrl or fileUrl and
 * return the Job from runAsync; the upload methods return nothing.
 */
package com.ralvevex.app3885.component.network.repository

import android.net.Uri
import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.FileApi
import com.ralvevex.app3885.model.file.UploadedFileModel
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.fileUrl
import com.ralvevex.app3885.util.imageUrl
import com.ralvevex.app3885.util.videoUrl
import kotlinx.coroutines.Job
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.File
import kotlin.coroutines.CoroutineContext

class FileRepository(
    private val fileApi: FileApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Uses only the Uri's path component as a local file path, so the Uri must name a file on
     * disk, and a null path makes the File constructor throw. The part's filename is that file's
     * name, and every part is sent with the multipart/form-data media type. For example, a path
     * ending in /photos/cat.jpg with formDataName "picture" becomes a part named picture with
     * filename cat.jpg.
     */
    private fun createMultipartBody(fileUri: Uri,
                                    formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        return MultipartBody.Part.createFormData(formDataName, file.name, body)
    }

    fun uploadImage(imageFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Each upload method fixes its own field name (picture, video, audio or file), and
        // changing it changes the form field FileApi sends.
        val part = createMultipartBody(imageFile, "picture")
        runAsync(fileApi.uploadImage(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        val part = createMultipartBody(videoFile, "video")
        runAsync(fileApi.uploadVideo(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        val part = createMultipartBody(audioFile, "audio")
        runAsync(fileApi.uploadAudio(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(file: Uri,
                   coroutineContext: CoroutineContext,
                   onSuccess: (List<UploadedFileModel>) -> Unit,
                   onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        val part = createMultipartBody(file, "file")
        runAsync(fileApi.uploadFile(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadImage(imageName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (errorCode: Int?, errorMessage: String?) -> Unit): Job {
        // If imageUrl gives null for this name, the !! throws on the calling thread before any
        // request starts. Otherwise the returned Job lets the caller cancel the download.
        return runAsync(fileApi.downloadFile(imageUrl(imageName)!!),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadVideo(videoName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (errorCode: Int?, errorMessage: String?) -> Unit): Job {
        // The same rule applies with videoUrl: a null URL throws before the request, and the Job
        // is returned for cancellation.
        return runAsync(fileApi.downloadFile(videoUrl(videoName)!!),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadFile(fileName: String,
                     coroutineContext: CoroutineContext,
                     onSuccess: (ResponseBody) -> Unit,
                     onFailed: (errorCode: Int?, errorMessage: String?) -> Unit): Job {
        // Generic files follow the same path through fileUrl and the shared FileApi.downloadFile
        // endpoint.
        return runAsync(fileApi.downloadFile(fileUrl(fileName)!!),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}

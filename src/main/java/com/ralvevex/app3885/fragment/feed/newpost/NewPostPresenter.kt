/*
 * Drives the new-post screen: it sends post and edit requests and media uploads to the network
 * repositories on the presenter's coroutineContext, and reports each outcome to the view through
 * success or error callbacks. After a post or edit succeeds, the returned model is also stored
 * through a database repository that is registered with addCloseable. While the user types, it
 * watches for a finished URL and fetches that page to build an Open Graph preview. One flag limits
 * this to a single preview until the view clears it.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.net.Uri
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.component.network.repository.FeedRepository
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.db.repository.feed.EditFeedRepository
import com.ralvevex.app3885.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app3885.model.OpenGraph
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.NewFeedModel
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.util.parseHtmlForOgTags
import timber.log.Timber
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

class NewPostPresenter(private val view: NewPostContract.View,
                       menuController: MenuController)
    : NewPostContract.Presenter() {
    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }

    private val feedRepository: FeedRepository = menuController.feedRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    /**
     * Becomes true only after a page has been parsed into a preview. While it is true,
     * executeOgiRequest fetches nothing, and setOgiExists is the only way to clear it.
     */
    private var isOgiUrlExists: Boolean = false

    override fun postFeed(feed: NewFeedModel) {
        Timber.v(TAG, "postFeed")
        feedRepository.postFeed(feed, coroutineContext, {
            view.onFeedPostSuccess()
            // Each success creates a new database repository and registers it through addCloseable
            // rather than closing it here.
            val repository = IncomingFeedRepository()
            addCloseable(repository)
            repository.add(it)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.v(TAG, "editFeed")
        feedRepository.editFeed(feed, coroutineContext, {
            view.onFeedEditSuccess()
            val repository = EditFeedRepository()
            addCloseable(repository)
            repository.add(it)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.v(TAG, "upload $attachment")
        // Only IMAGE and VIDEO can be uploaded; any other type throws IllegalArgumentException
        // instead of being skipped.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.v(TAG, "uploadImage $imageFile")
        fileRepository.uploadImage(imageFile, coroutineContext, {
            // Only the first returned model is forwarded. An empty result calls neither
            // onUploadSuccess nor onUploadError, so the view gets no callback at all.
            val model = it.firstOrNull()
            if (model != null) {
                view.onUploadSuccess(model)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.v(TAG, "uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, {
            val model = it.firstOrNull()
            if (model != null) {
                view.onUploadSuccess(model)
            }
        }, view::onUploadError)
    }

    // Once the text ends with a space, the last word is fetched as a page for its Open Graph preview
    override fun executeOgiRequest(text: String) {
        if (!text.isEmpty() && text.endsWith(" ")) {
            val strings = text.split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (strings.isEmpty()) {
                return
            }
            val url = strings[strings.lastIndex]

            if (!isOgiUrlExists && isUrlValid(url)) {
                // Failures go to the empty error callback, so a failed fetch shows no error and
                // leaves the flag false.
                feedRepository.getWebPage(url, coroutineContext, { responseBody ->
                    try {
                        // A null body ends the callback without a preview and without setting the
                        // flag, so the next trailing space retries.
                        val html = responseBody?.string() ?: return@getWebPage
                        val openGraph = parseHtmlForOgTags(html)
                        val openGraphModel = OpenGraph(openGraph.title,
                                openGraph.description, openGraph.image, openGraph.url)

                        view.setupOgView(view.getOgView(), openGraphModel)
                        isOgiUrlExists = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }, { _, _ -> })
            }
        }
    }

    private fun isUrlValid(url: String): Boolean {
        var result: Boolean
        try {
            URL(url).toURI()
            result = true
        } catch (e: MalformedURLException) {
            result = false
        } catch (e: URISyntaxException) {
            result = false
        }
        return result
    }

    override fun setOgiExists(exists: Boolean) {
        isOgiUrlExists = exists
    }
}

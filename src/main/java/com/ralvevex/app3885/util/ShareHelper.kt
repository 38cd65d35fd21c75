/*
 * Shares a text, and an optional image or video attachment, from a fragment. The constructor picks
 * one ShareTaskProvider from the attachment. share() asks for storage write permission when that
 * provider needs it, then gets a ShareExecutor from the provider and starts it. The host fragment
 * must pass permission results to onRequestPermissionsResult, because the grant callback is what
 * starts sharing. The host may call attemptCancelTask to stop an executor that is still running.
 */
package com.ralvevex.app3885.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.executor.ShareExecutor
import com.ralvevex.app3885.executor.ShareImageExecutor
import com.ralvevex.app3885.executor.ShareVideoExecutor
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.settings.ShareConfig
import com.ralvevex.app3885.model.settings.appbrand.AppBrand
import com.ralvevex.app3885.model.settings.appbrand.localWatermark
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(private val fragment: Fragment,
                  shareText: String,
                  attachment: ServerAttachment?,
                  requestManager: FileRepository?,
                  appBrand: AppBrand) {

    /**
     * Throws at construction if the fragment has no context yet, so ShareHelper must be built only
     * while the fragment is attached.
     */
    private val context: Context = fragment.context!!
    private var permissionHelper: PermissionHelper? = null
    private var shareTaskProvider: ShareTaskProvider? = null
    private var shareExecutor: ShareExecutor? = null

    init {
        val attachmentFileName = attachment?.fileName
        // Branch order matters: a missing attachment or an empty file name falls back to text
        // before the type is checked, so an IMAGE with fileName "" shares text only. Types other
        // than VIDEO and IMAGE also share text. A VIDEO attachment needs a non-null
        // requestManager, or the constructor throws.
        shareTaskProvider =
                when {
                    attachment == null || attachmentFileName.isNullOrEmpty() ->
                        TextShareTaskProvider(context, shareText)
                    attachment.type == ServerAttachmentType.VIDEO ->
                        VideoShareTaskProvider(context, requestManager!!, attachmentFileName!!, shareText)
                    attachment.type == ServerAttachmentType.IMAGE ->
                        ImageShareTaskProvider(context, appBrand, attachmentFileName!!, shareText)
                    else ->
                        TextShareTaskProvider(context, shareText)
                }
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // Kept in a field so attemptCancelTask can reach it; it stays null for text sharing, where
        // the provider does the work itself.
        shareExecutor = shareTaskProvider!!.provide()
        shareExecutor?.share()
    }

    fun share() {
        Timber.d("attemptImageShare")
        // True for the image and video providers and false for text, so plain text skips the
        // permission prompt.
        if (shareTaskProvider!!.needExternalStorage()) {
            val onPermissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            val onPermissionDeniedListener =
                    PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
            // Stored so onRequestPermissionsResult can pass the result on; each share() call
            // replaces any earlier helper with a new one.
            permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    onPermissionGrantedListener, onPermissionDeniedListener)
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    /**
     * Does nothing until share() has made a permission request.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun attemptCancelTask() {
        // Does nothing before share(), after text sharing, or when the executor is already
        // cancelled.
        if (shareExecutor != null && !shareExecutor!!.isCancelled) {
            shareExecutor!!.cancel()
        }
    }

    interface ShareTaskProvider {
        fun provide(): ShareExecutor?
        fun needExternalStorage(): Boolean
    }

    private class ImageShareTaskProvider(private val context: Context,
                                         private val appBrand: AppBrand,
                                         private val shareImageName: String,
                                         private val shareText: String)
        : ShareTaskProvider {

        override fun provide(): ShareExecutor? =
                if (shareImageName.isNotEmpty()) {
                    ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
                } else {
                    null
                }

        override fun needExternalStorage(): Boolean = true

        /**
         * Returns the brand's local watermark file only when the brand has a watermark,
         * localWatermark gives a path and that file exists on disk; otherwise returns null.
         */
        private fun getLogoFile(): File? {
            val filePath = localWatermark(appBrand, context)
            if (appBrand.watermark.isNullOrEmpty() || filePath.isNullOrEmpty() || !File(filePath).exists()) {
                Timber.d("getLogoFile, null, use drawable")
                return null
            } else {
                Timber.d("getLogoFile, return local file")
                return File(filePath)
            }
        }
    }

    private class TextShareTaskProvider(private val context: Context,
                                        private val shareText: String)
        : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // Starts the share intent on an IO thread and returns no executor, so
            // attemptCancelTask has nothing to cancel.
            val justShareObservable = Observable.fromCallable { context.startShareTextIntent(shareText) }
            justShareObservable
                .subscribeOn(Schedulers.io())
                .subscribe()
            return null
        }

        override fun needExternalStorage(): Boolean = false

    }

    private class VideoShareTaskProvider(private val context: Context,
                                         private val requestManager: FileRepository,
                                         private val shareVideoName: String,
                                         private val shareText: String)
        : ShareTaskProvider {


        override fun needExternalStorage(): Boolean = true

        override fun provide(): ShareExecutor? =
                if (shareVideoName.isNotEmpty()) {
                    ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
                } else {
                    null
                }
    }

    companion object {
        /**
         * When both replaceableKey and feedPattern are set, every occurrence of the key is
         * replaced by feedId: pattern "feed/KEY" with key "KEY" and id "42" gives "feed/42".
         * Otherwise the config's app value is returned unchanged.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String {
            with(shareConfig) {
                return if (replaceableKey != null && feedPattern != null) {
                    return feedPattern.replace(replaceableKey, feedId)
                } else {
                    app
                }
            }
        }
    }
}

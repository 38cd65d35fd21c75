/*
 * Downloads a named server image on an RxJava io thread, draws the optional logo over it, saves
 * the result in the device's image store and hands that entry's address to the base class's
 * chooser. share() keeps the subscription so that cancel() can set the flag and also unsubscribe.
 * A download, decode or store failure only reaches the logger.
 */
package com.ralvevex.app3885.executor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import com.ralvevex.app3885.util.imageUrl
import java.io.File
import java.net.URL
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * Shares a server image with the brand's watermark (logoFile, when there is one) drawn in its
 * bottom-right corner.
 */
class ShareImageExecutor(context: Context,
                         private val shareText: String,
                         private val imageName: String,
                         private val logoFile: File?) : ShareExecutor(context) {

    private var subscription: Subscription? = null

    override fun share() {
        subscription = Observable.fromCallable { prepareImage() }
            .subscribeOn(Schedulers.io())
            .subscribe({ uri -> startShareIntent(uri, "image/*", shareText) },
                { Timber.e(it, "ShareImageExecutor, $imageName") })
    }

    override fun cancel() {
        super.cancel()
        subscription?.unsubscribe()
    }

    private fun prepareImage(): Uri {
        // use closes the stream even when decoding throws; decodeStream gives null for data that
        // is not an image, and that becomes the error sent to the logger.
        val image = URL(imageUrl(imageName)).openStream().use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalStateException("not an image: $imageName")
        // A null logoFile, or a logo file that does not decode, leaves the downloaded image
        // unchanged.
        val shared = logoFile?.let { BitmapFactory.decodeFile(it.path) }?.let { addWatermark(image, it) } ?: image
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, shared, imageName, shareText)
            ?: throw IllegalStateException("image not stored: $imageName")
        return Uri.parse(uri)
    }

    /**
     * The watermark is scaled to a quarter of the image width and keeps its proportions.
     */
    private fun addWatermark(image: Bitmap, watermark: Bitmap): Bitmap {
        // Canvas needs a mutable bitmap, and decoded bitmaps are immutable by default, so a
        // mutable ARGB_8888 copy is drawn on instead.
        val result = image.copy(Bitmap.Config.ARGB_8888, true)
        val width = (result.width / 4).coerceAtLeast(1)
        // Example: a 1000x800 image and a 200x50 logo give width 250 and height 50*250/200 = 62
        // after integer division, drawn at (750, 738).
        val height = (watermark.height * width / watermark.width.coerceAtLeast(1)).coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(watermark, width, height, true)
        Canvas(result).drawBitmap(scaled, (result.width - width).toFloat(), (result.height - height).toFloat(), null)
        return result
    }
}

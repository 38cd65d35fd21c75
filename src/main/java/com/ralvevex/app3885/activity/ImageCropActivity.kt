/*
 * Lets a fragment open a crop screen for an image URI and get back both the original URI and a
 * file URI of the cropped result. startForResult passes the URI as a string extra, and onCreate
 * loads it into the CropImageView. The done button starts an async crop; its completion listener
 * saves the bitmap as a JPEG in the cache, returns both URIs with RESULT_OK and finishes. The
 * caller then reads them with getResult.
 */
package com.ralvevex.app3885.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class ImageCropActivity : BaseActivity() {

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        /**
         * The result comes back to this fragment's onActivityResult under the given requestCode.
         */
        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Expects the intent built by createResultIntentAndFinish, which always sets both extras.
         */
        fun getResult(intent: Intent): Result {
            val croppedImage = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val original = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            return Result(original, croppedImage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        findViewById<View>(R.id.done).setOnClickListener {
            // Cropping runs in the background, and the outcome arrives through the listener set in
            // initCropImageView.
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        initCropImageView()
    }

    private fun initCropImageView() {
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        with(findViewById<CropImageView>(R.id.cropImageView)) {
            setImageUriAsync(imageUri)
            // Fires once getCroppedImageAsync from the done button has finished.
            setOnCropImageCompleteListener { _, result -> createResultIntentAndFinish(result) }
        }
    }

    private fun createResultIntentAndFinish(cropResult: CropImageView.CropResult) {
        val bitmap = cropResult.bitmap!!
        val fileUri = Uri.fromFile(getFile(bitmap))
        val intent = Intent()
        intent.putExtra(EXTRA_CROPPED_IMAGE, fileUri.toString())
        intent.putExtra(EXTRA_ORIGINAL_IMAGE, cropResult.originalUri.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Writes the cropped bitmap as a JPEG into the cache directory
    private fun getFile(bitmap: Bitmap): File {
        // A millisecond timestamp gives each crop its own file name unless two crops land in the
        // same millisecond.
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpeg")
        // Quality 100 is the top JPEG setting, and use closes the stream even if compress throws.
        file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) }
        return file
    }

    class Result(val originalImage: String, val croppedImage: String)
}

package com.ralvevex.app3885.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.getPhotoCameraIntent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

/**
 * A chooser between the gallery and the camera; a photo taken with the camera is written to
 * cameraOutputUri. Null when no app on the device can pick or take an image.
 */
fun getPickImageIntent(context: Context, cameraOutputUri: Uri): Intent? {
    val packageManager = context.packageManager
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
    val cameraIntent = getPhotoCameraIntent(context, cameraOutputUri)
    val intents = listOf(galleryIntent, cameraIntent).filter { it.resolveActivity(packageManager) != null }
    if (intents.isEmpty()) return null
    return Intent.createChooser(intents.first(), context.getString(R.string.CHOOSE_IMAGE_SOURCE)).apply {
        if (intents.size > 1) putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.drop(1).toTypedArray())
    }
}

/**
 * Reads the image at imageUri (a Uri string, e.g. "file:///..."), scales it down to fit inside
 * maxSize when one is given (keeping its proportions; smaller images stay as they are), and saves
 * it as PNG at destinationPath. Returns destinationPath, or null when the image can't be read or
 * written.
 */
fun getCompressedImageFromResultEditProfile(context: Context, imageUri: String, destinationPath: String, maxSize: Point?): String? {
    return try {
        val source = context.contentResolver.openInputStream(Uri.parse(imageUri))?.use { BitmapFactory.decodeStream(it) }
                ?: return null
        val bitmap = if (maxSize != null) scaleToFit(source, maxSize) else source
        val destination = File(destinationPath)
        destination.parentFile?.mkdirs()
        FileOutputStream(destination).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        destinationPath
    } catch (e: IOException) {
        Timber.e(e, "getCompressedImageFromResultEditProfile")
        null
    } catch (e: SecurityException) {
        Timber.e(e, "getCompressedImageFromResultEditProfile")
        null
    }
}

private fun scaleToFit(bitmap: Bitmap, maxSize: Point): Bitmap {
    val scale = minOf(maxSize.x.toFloat() / bitmap.width, maxSize.y.toFloat() / bitmap.height)
    if (scale >= 1f) return bitmap
    val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
    val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}

/*
 * Renders a square QR code bitmap of the requested size, with dark modules in brandColor on a
 * white background, or returns null if encoding throws.
 */
package com.ralvevex.app3885.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintMap = hashMapOf<EncodeHintType, Any>()
    // Level H is the highest correction level and recovers roughly 30% of damaged modules, at the
    // cost of a denser code.
    hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)

    try {
        val matrix = MultiFormatWriter().encode(
                String(qrCodeData.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8")),
                BarcodeFormat.QR_CODE,
                size,
                size,
                hintMap)

        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // Pixels are stored row by row, so (x, y) sits at y * width + x, which matches the
                // stride given to setPixels.
                pixels[offset + x] = if (matrix.get(x, y)) brandColor else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

        return bitmap
    } catch (e: Exception) {
        Log.e("QrGenerate", e.message)
        return null
    }
}

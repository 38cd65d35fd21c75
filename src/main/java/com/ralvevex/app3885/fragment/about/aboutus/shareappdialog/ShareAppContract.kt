/*
 * Declares the contract by which the share-app dialog asks a presenter to build a QR code and
 * receives either the bitmap or an error.
 */
package com.ralvevex.app3885.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app3885.base.fragment.BasePresenter

interface ShareAppContract {

    abstract class Presenter: BasePresenter() {
        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }

    interface View {
        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        fun onGenerateQRCodeError()
    }
}

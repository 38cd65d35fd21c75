/*
 * Builds the QR bitmap on the calling thread and reports the outcome straight back to the view.
 */
package com.ralvevex.app3885.fragment.about.aboutus.shareappdialog

import com.ralvevex.app3885.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View) : ShareAppContract.Presenter() {

    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        // A null result from createQRCode is treated as failure.
        val qrCode = createQRCode(brandColor, sharedStr, size)
        if (qrCode != null) {
            view.onGenerateQRCodeSuccess(qrCode)
        } else {
            view.onGenerateQRCodeError()
        }
    }
}

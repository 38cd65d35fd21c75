/*
 * Shows a dialog for sharing a text as a plain link or as a QR code image. The text arrives
 * through the fragment arguments. If it is non-empty, the presenter builds a QR code sized to the
 * display width and calls back into this view, either to show the bitmap or to disable the QR
 * button. The link button dismisses the dialog and posts a ShareLinkEvent. The QR button first
 * asks for storage-write permission. Once permission is granted, the bitmap is saved to the device
 * image store and a ShareQRCodeEvent carrying the result is posted before dismissing.
 */
package com.ralvevex.app3885.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.eventbus.ShareLinkEvent
import com.ralvevex.app3885.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app3885.util.extension.android.displayWidth
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.ralvevex.app3885.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    private lateinit var baseContract: BaseContract
    private val presenter = ShareAppPresenter(this)

    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button

    private lateinit var sharedText: String
    private lateinit var sharedQrCode: Bitmap

    /**
     * Runs only after permission is granted. insertImage returns the stored image's URI as a
     * string, or null if it fails, and that value is passed on unchanged in the event. This
     * listener relies on sharedQrCode having been set by onGenerateQRCodeSuccess.
     */
    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            object: OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    val result = MediaStore.Images.Media.insertImage(context?.contentResolver, sharedQrCode, QR_FILE_NAME, null)
                    EventBus.getDefault().post(ShareQRCodeEvent(result))
                    dismiss()
                }
            }, null)

    companion object {

        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        val TAG = ShareAppDialogFragment::class.java.simpleName

        const val QR_FILE_NAME = "qr"

        // A null text is stored as-is; onCreateDialog turns a missing text into an empty string,
        // which disables QR sharing.
        fun newInstance(sharedTxt: String?): ShareAppDialogFragment {
            val fragment = ShareAppDialogFragment()
            val args = Bundle()
            args.putString(SHARE_STRING_EXTRA, sharedTxt)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract, otherwise the cast throws; it supplies
        // the brand colour used to tint the QR code.
        baseContract = context as BaseContract
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(context)
        val view = activity?.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null)
        // The views must be looked up before generateQRCode runs, because the presenter calls back
        // synchronously and the callbacks touch sharedQrImage and shareQrButton.
        sharedQrImage = view!!.findViewById(R.id.shared_qr_iv)
        shareLinkButton = view.findViewById(R.id.share_only_text_btn)
        shareQrButton = view.findViewById(R.id.share_qr_code_btn)

        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""

        if (sharedText.isNotEmpty()) {
            // The display width in pixels is passed as the QR code size, so on a 1080-pixel-wide
            // screen a 1080-pixel code is requested.
            presenter.generateQRCode(baseContract.brandColor, sharedText, activity!!.displayWidth())
        } else {
            shareQrButton.isEnabled = false
        }

        shareLinkButton.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(ShareLinkEvent())
        }

        shareQrButton.setOnClickListener {
            permissionHelper.attemptRequestPermissions(this)
        }

        alertDialogBuilder.setView(view)
        val dialog = alertDialogBuilder.create()
        // Removes the title bar. This is requested on the created dialog before it is shown.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the request code and grant results are forwarded; the helper decides whether to
        // invoke the granted listener.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getPresenter(): ShareAppPresenter {
        return presenter
    }

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }

    override fun onGenerateQRCodeError() {
        shareQrButton.isEnabled = false
    }
}

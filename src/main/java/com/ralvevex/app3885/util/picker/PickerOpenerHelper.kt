package com.ralvevex.app3885.util.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.getPhotoCameraFileUri
import com.ralvevex.app3885.util.getPhotoCameraIntent
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper

/**
 * Opens the gallery or the camera for photos and videos on behalf of a fragment, after asking for
 * the permissions they need, and hands every picked or recorded item to the image or video
 * listener. The fragment forwards its permission and activity results and its saved state here.
 */
class PickerOpenerHelper {

    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    private var permissionHelper: PermissionHelper? = null

    /**
     * Where the camera writes the photo being taken; kept across recreation of the fragment.
     */
    private var pendingPhotoUri: Uri? = null

    fun addImagePicker(listener: ResourceUriListener): PickerOpenerHelper {
        imageListener = listener
        return this
    }

    fun addVideoPicker(listener: ResourceUriListener): PickerOpenerHelper {
        videoListener = listener
        return this
    }

    fun openGalleryPhotoPicker(fragment: Fragment) = withPermissions(fragment, STORAGE_PERMISSIONS) {
        fragment.startActivityForResult(galleryIntent("image/*"), REQUEST_GALLERY_PHOTO)
    }

    fun openGalleryVideoPicker(fragment: Fragment) = withPermissions(fragment, STORAGE_PERMISSIONS) {
        fragment.startActivityForResult(galleryIntent("video/*"), REQUEST_GALLERY_VIDEO)
    }

    fun openPhotoCamera(fragment: Fragment) = withPermissions(fragment, CAMERA_PERMISSIONS) {
        val photoUri = getPhotoCameraFileUri()
        pendingPhotoUri = photoUri
        fragment.startActivityForResult(getPhotoCameraIntent(fragment.requireContext(), photoUri), REQUEST_CAMERA_PHOTO)
    }

    fun openVideoCamera(fragment: Fragment) = withPermissions(fragment, CAMERA_PERMISSIONS) {
        fragment.startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAMERA_VIDEO)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            permissionHelper = null
        }
    }

    /**
     * Delivers the result of a picker or camera started here; other requests and cancelled ones
     * deliver nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_PHOTO) pendingPhotoUri = null
            return
        }
        when (requestCode) {
            REQUEST_GALLERY_PHOTO -> pickedUris(data).forEach { imageListener?.onUriReceived(it) }
            REQUEST_GALLERY_VIDEO -> pickedUris(data).forEach { videoListener?.onUriReceived(it) }
            REQUEST_CAMERA_PHOTO -> {
                (data?.data ?: pendingPhotoUri)?.let { imageListener?.onUriReceived(it) }
                pendingPhotoUri = null
            }
            REQUEST_CAMERA_VIDEO -> data?.data?.let { videoListener?.onUriReceived(it) }
        }
    }

    fun saveState(outState: Bundle) {
        pendingPhotoUri?.let { outState.putParcelable(STATE_PENDING_PHOTO_URI, it) }
    }

    fun restoreState(savedState: Bundle) {
        pendingPhotoUri = savedState.getParcelable(STATE_PENDING_PHOTO_URI)
    }

    private fun withPermissions(fragment: Fragment, permissions: Array<String>, action: () -> Unit) {
        val onDenied = PermissionHelper.createToastOnDeniedListener(fragment.requireContext(), R.string.PERMISSION_TO_ATTACH_FILES)
        permissionHelper = PermissionHelper(permissions, OnPermissionGrantedListener { action() }, onDenied)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    private fun galleryIntent(mimeType: String) = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeType)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    private fun pickedUris(data: Intent?): List<Uri> {
        val clipData = data?.clipData
        return if (clipData != null) {
            (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }
        } else {
            listOfNotNull(data?.data)
        }
    }

    companion object {
        private const val REQUEST_GALLERY_PHOTO = 3881
        private const val REQUEST_GALLERY_VIDEO = 3882
        private const val REQUEST_CAMERA_PHOTO = 3883
        private const val REQUEST_CAMERA_VIDEO = 3884
        private const val STATE_PENDING_PHOTO_URI = "PickerOpenerHelper.pendingPhotoUri"

        private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

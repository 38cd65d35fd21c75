/*
 * Shows the app brand logo in a placeholder view. It uses the locally stored image file when one
 * is configured, the file exists and storage permission is granted, and the bundled logo drawable
 * otherwise.
 */
package com.ralvevex.app3885.util

import android.Manifest
import android.content.Context

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.settings.appbrand.localImagePath
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.ralvevex.app3885.view.BrandPlaceholderView

import java.io.File

private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage.appBrand
    val filePath = localImagePath(appBrand, context)
    val imageName = appBrand.imageName

    // Both the image name and the local path must be non-empty, otherwise there is no file.
    return if (!imageName.isNullOrEmpty() && !filePath.isNullOrEmpty()) {
        File(filePath)
    } else {
        null
    }
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val logo = logoFile(context, menuController)

    if (logo != null && logo.exists()
            && PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoFile(logo, menuController.imageDownloader)
    } else {
        placeholderView.setLogoDrawable(R.drawable.logo)
    }
}

/**
 * Needs its own JVM name to avoid clashing with the top-level initLogo, which has the same
 * compiled signature.
 */
@JvmName("initLogoOf")
fun BrandPlaceholderView.initLogo(menuController: MenuController) = initLogo(this, menuController)

package com.ralvevex.app3885.model.settings.appbrand

import android.content.Context
import com.ralvevex.app3885.Configuration
import java.io.File

/**
 * Where the splash stores the downloaded logo (see writeResponseBodyToDisk); null without a logo.
 */
@Suppress("UNUSED_PARAMETER")
fun localImagePath(appBrand: AppBrand, context: Context): String? =
        appBrand.imageName?.let { File(Configuration.PROJECT_DIR, it).path }

@Suppress("UNUSED_PARAMETER")
fun localWatermark(appBrand: AppBrand, context: Context): String? =
        appBrand.watermark?.let { File(Configuration.PROJECT_DIR, it).path }

package com.ralvevex.app3885.model.settings.appbrand

import com.google.gson.annotations.SerializedName

/**
 * The brand's logo (imageName) and the watermark put on shared images, as server file names.
 */
data class AppBrand(
        @SerializedName("imageName") val imageName: String? = null,
        @SerializedName("watermark") val watermark: String? = null
)

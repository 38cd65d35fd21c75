package com.ralvevex.app3885.model.about

import com.google.gson.annotations.SerializedName

/**
 * The app's own terms: a text, and optionally a PDF file.
 */
data class TermsOfUse(
        @SerializedName("text") val text: String? = null,
        @SerializedName("fileName") val fileName: String? = null
)

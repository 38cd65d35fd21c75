package com.ralvevex.app3885.model.addon

import com.google.gson.annotations.SerializedName

/**
 * E-mails the chosen sections of a page (AppPage/Email).
 */
data class PageEmailModel(
        @SerializedName("email") val email: String,
        @SerializedName("sectionIds") val sectionIds: List<Int>
)

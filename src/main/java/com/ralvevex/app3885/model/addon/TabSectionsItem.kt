/*
 * One section of an add-on page tab, with a required id. Every other field has a default: null for
 * the texts and preview image, empty for the attachment and button lists, and false for
 * displayButtonsAsLink. The attachments are ServerAttachment items, which ToGeekFileConverter can
 * turn into gallery files.
 */
package com.ralvevex.app3885.model.addon

import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

data class TabSectionsItem(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("imagePreview") val imagePreview: String? = null,
        @SerializedName("attachments") val attachments: List<ServerAttachment> = emptyList(),
        @SerializedName("buttons") val buttons: List<ButtonsItem> = emptyList(),
        @SerializedName("displayButtonsAsLink") val displayButtonsAsLink: Boolean = false
)

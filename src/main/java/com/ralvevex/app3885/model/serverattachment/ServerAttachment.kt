package com.ralvevex.app3885.model.serverattachment

import android.os.Parcelable
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A file attached to a post, chat message or product, by its name on the server. thumbnail is the
 * preview image of a video; type is IMAGE unless set; for YOUTUBE/YOUKU fileName is the video page URL.
 */
@Parcelize
data class ServerAttachment(
        @SerializedName("fileName")
        var fileName: String? = null,

        @SerializedName("thumbnail")
        var thumbnail: String? = null,

        @SerializedName("displayName")
        var displayName: String? = null,

        @SerializedName("type")
        var type: ServerAttachmentType = ServerAttachmentType.IMAGE,

        @SerializedName("mediaSize")
        var mediaSize: MediaSize? = null
) : Parcelable {

    constructor(fileName: String?, attachmentType: ServerAttachmentType) :
            this(fileName, null, null, attachmentType, null)

    /** The video page link of a YOUTUBE/YOUKU attachment, else null. */
    val url: String?
        get() = fileName.takeIf { type == ServerAttachmentType.YOUTUBE || type == ServerAttachmentType.YOUKU }
}

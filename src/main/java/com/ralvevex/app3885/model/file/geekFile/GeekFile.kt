package com.ralvevex.app3885.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A product or page file: imageName is the picture (or a video's preview), videoName the video
 * file (or a hosted video's title), url the page of a YouTube/Youku video.
 */
@Parcelize
data class GeekFile(
        @SerializedName("imageName")
        val imageName: String? = null,

        @SerializedName("videoName")
        val videoName: String? = null,

        @SerializedName("url")
        val url: String? = null,

        @SerializedName("type")
        val type: ServerAttachmentType? = null,

        @SerializedName("mediaSize")
        val mediaSize: MediaSize? = null
) : Parcelable

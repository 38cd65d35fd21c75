package com.ralvevex.app3885.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.app3885.model.gallery.AlbumFileType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * An item of a gallery album: an image, a video (thumbnail is its preview) or a YouTube video
 * (youTubeUrl).
 */
@Parcelize
data class AlbumFile(
        @SerializedName("id")
        val id: Int,

        @SerializedName("fileName")
        val fileName: String?,

        @SerializedName("thumbnail")
        val thumbnail: String?,

        @SerializedName("type")
        var type: AlbumFileType?,

        @SerializedName("youTubeUrl")
        val youTubeUrl: String?,

        @SerializedName("amountOfLikes")
        var amountOfLikes: Int,

        @SerializedName("amountOfComments")
        var amountOfComments: Int,

        @SerializedName("isLiked")
        var isLiked: Boolean
) : Parcelable, Serializable

package com.ralvevex.app3885.model.file

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A file stored by an upload: fileName is its name on the server, thumbnail the preview image of a
 * video, displayName the original file name.
 */
@Parcelize
data class UploadedFileModel(
        @SerializedName("fileName")
        val fileName: String?,

        @SerializedName("thumbnail")
        val thumbnail: String?,

        @SerializedName("displayName")
        val displayName: String?
) : Parcelable

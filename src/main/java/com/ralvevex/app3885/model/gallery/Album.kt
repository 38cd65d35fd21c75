/*
 * A gallery album as Gson reads it: its id, a name and an image file name that may be null, and
 * its item count.
 */
package com.ralvevex.app3885.model.gallery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Album(
        @SerializedName("id")
        val id: Int,

        @SerializedName("name")
        val name: String?,

        @SerializedName("imageName")
        val imageName: String?,

        @SerializedName("itemsCount")
        val itemsCount: Int
) : Parcelable

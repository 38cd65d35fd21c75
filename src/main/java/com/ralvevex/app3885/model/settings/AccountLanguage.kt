package com.ralvevex.app3885.model.settings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A language the account can choose, e.g. ("en", "English").
 */
@Parcelize
data class AccountLanguage(
        @SerializedName("languageShortName") val languageShortName: String,
        @SerializedName("languageFullName") val languageFullName: String
) : Parcelable

/*
 * The account's preferences: a currency id defaulting to 0, an optional language, and a
 * notifications flag that is on by default. All three are mutable and the class is Parcelable.
 */
package com.ralvevex.app3885.model.account

import android.os.Parcelable
import com.ralvevex.app3885.model.settings.AccountLanguage
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountSettings(
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("language") var language: AccountLanguage? = null,
        @SerializedName("showNotifications") var showNotifications: Boolean = true
) : Parcelable

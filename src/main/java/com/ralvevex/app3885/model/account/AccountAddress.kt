/*
 * The postal address of an account. Every part is mutable, nullable and null by default, and
 * Parcelize makes it Parcelable.
 */
package com.ralvevex.app3885.model.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountAddress(
        @SerializedName("address") var address: String? = null,
        @SerializedName("city") var city: String? = null,
        @SerializedName("country") var country: String? = null,
        @SerializedName("zipCode") var zipCode: String? = null
) : Parcelable

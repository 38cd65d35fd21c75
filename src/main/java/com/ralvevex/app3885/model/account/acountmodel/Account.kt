package com.ralvevex.app3885.model.account.acountmodel

import android.os.Parcelable
import com.ralvevex.app3885.model.account.AccountAddress
import com.ralvevex.app3885.model.account.AccountSettings
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The signed-in client's profile (Client/AppProfile); stored on the device as JSON. birthday is an
 * ISO date ("yyyy-MM-dd"), see birthdayDate().
 */
@Parcelize
data class Account(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("firstName") var firstName: String? = null,
        @SerializedName("lastName") var lastName: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("phoneNumber") var phoneNumber: String? = null,
        @SerializedName("imageName") var imageName: String? = null,
        @SerializedName("coverImageName") var coverImageName: String? = null,
        @SerializedName("gender") var gender: Gender = Gender.MALE,
        @SerializedName("birthday") var birthday: String? = null,
        @SerializedName("accountAddress") var accountAddress: AccountAddress? = null,
        @SerializedName("accountSettings") var accountSettings: AccountSettings? = null
) : Parcelable

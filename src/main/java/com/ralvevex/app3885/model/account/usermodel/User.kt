/*
 * The compact author record carried by posts, comments and likes. It has a single display name
 * instead of name parts and is Parcelable through Parcelize.
 */
package com.ralvevex.app3885.model.account.usermodel

import android.os.Parcelable
import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile
import com.ralvevex.app3885.model.account.userprofilemodel.fullName
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post, comment or like.
 */
@Parcelize
data class User(
        @SerializedName("id") val id: Int,
        @SerializedName("userName") val userName: String?,
        @SerializedName("imageName") val imageName: String?
) : Parcelable

/**
 * Builds the compact form from a full profile. The first and last name are joined into userName by
 * fullName, and the profile's conversation is not carried over.
 */
fun fromUserProfile(userProfile: UserProfile): User =
        User(userProfile.id, userProfile.fullName(), userProfile.imageName)

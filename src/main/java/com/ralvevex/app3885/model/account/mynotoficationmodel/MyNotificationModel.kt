/*
 * A notification about another user's action. It holds the actor's avatar and name parts, the
 * action text and the action time.
 */
package com.ralvevex.app3885.model.account.mynotoficationmodel

import com.ralvevex.app3885.util.buildFullName
import com.google.gson.annotations.SerializedName

data class MyNotificationModel(
        @SerializedName("userAvatarName") val userAvatarName: String?,
        @SerializedName("firstName") val firstName: String?,
        @SerializedName("lastName") val lastName: String?,
        @SerializedName("action") val action: String?,
        @SerializedName("actionTime") val actionTime: Long
)

/**
 * Joins the first and last name with buildFullName, the same helper that Account and UserProfile
 * use.
 */
fun MyNotificationModel.fullName(): String = buildFullName(firstName, lastName)

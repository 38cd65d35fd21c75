/*
 * Payload naming an account email and the appId it belongs to.
 */
package com.ralvevex.app3885.model.network

import com.google.gson.annotations.SerializedName

data class ForgetPasswordRequest(
        @SerializedName("email") val email: String,
        @SerializedName("appId") val appId: Int
)

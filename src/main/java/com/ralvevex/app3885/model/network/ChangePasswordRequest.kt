/*
 * Payload with the current and the new password, under these exact JSON keys.
 */
package com.ralvevex.app3885.model.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
        @SerializedName("currentPassword") val currentPassword: String,
        @SerializedName("newPassword") val newPassword: String
)

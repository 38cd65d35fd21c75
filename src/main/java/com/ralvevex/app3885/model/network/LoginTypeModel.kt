package com.ralvevex.app3885.model.network

import com.google.gson.annotations.SerializedName

/**
 * A social sign-in offered on the login screen: provider name (passed to Account/ExternalLoginV2)
 * and the URL of its icon.
 */
data class LoginTypeModel(
        @SerializedName("provider") val provider: String,
        @SerializedName("isActive") val isActive: Boolean = false,
        @SerializedName("iconPath") val iconPath: String? = null
)

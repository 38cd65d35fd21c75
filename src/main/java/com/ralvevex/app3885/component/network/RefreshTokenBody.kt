package com.ralvevex.app3885.component.network

import com.google.gson.annotations.SerializedName

/**
 * Body of account/App/RefreshToken: the refresh token stored with the expired access token.
 */
data class RefreshTokenBody(@SerializedName("refreshToken") val refreshToken: String)

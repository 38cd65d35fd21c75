package com.ralvevex.app3885.model.network

/**
 * The OAuth token answer (Token, account/register, account/App/RefreshToken). Its fields carry no
 * SerializedName: Gson's naming policy maps them to access_token, refresh_token, expires_in and
 * token_type.
 */
data class AccessTokenResponseModel(
        val accessToken: String,
        val refreshToken: String,
        val expiresIn: Long = 0L,
        val tokenType: String? = null
)

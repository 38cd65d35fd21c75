/*
 * Holds a single endpoint that trades a RefreshTokenBody for a fresh AccessTokenResponseModel, the
 * same type the login calls return.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.component.network.RefreshTokenBody
import com.ralvevex.app3885.model.network.AccessTokenResponseModel

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}

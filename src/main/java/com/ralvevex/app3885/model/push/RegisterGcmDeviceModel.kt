package com.ralvevex.app3885.model.push

import com.google.gson.annotations.SerializedName

/**
 * Links the device's push token to the signed-in client (Client/DeviceToken).
 */
data class RegisterGcmDeviceModel(
        @SerializedName("token") val token: String,
        @SerializedName("deviceId") val deviceId: String
)

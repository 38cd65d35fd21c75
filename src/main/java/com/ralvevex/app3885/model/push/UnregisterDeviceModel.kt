/*
 * Carries only the deviceId, unlike RegisterGcmDeviceModel, which also sends a token.
 */
package com.ralvevex.app3885.model.push

import com.google.gson.annotations.SerializedName

data class UnregisterDeviceModel(@SerializedName("deviceId") val deviceId: String)

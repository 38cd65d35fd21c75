/*
 * A client's e-mail and phone number, either of which may be null.
 */
package com.ralvevex.app3885.model.account

import com.google.gson.annotations.SerializedName

data class ClientContactInfo(
        @SerializedName("email") val email: String?,
        @SerializedName("phoneNumber") val phoneNumber: String?
)

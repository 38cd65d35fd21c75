/*
 * A loyalty discount as text: its description and its value, both nullable strings.
 */
package com.ralvevex.app3885.model.account

import com.google.gson.annotations.SerializedName

data class MyLoyaltyModel(
        @SerializedName("discountDescription") val discountDescription: String?,
        @SerializedName("discountValue") val discountValue: String?
)

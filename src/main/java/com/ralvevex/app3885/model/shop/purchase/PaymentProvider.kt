/*
 * A named payment system with its type, which is NONE when the JSON leaves it out.
 */
package com.ralvevex.app3885.model.shop.purchase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentProvider(
        @SerializedName("name") val name: String = "",
        @SerializedName("type") val type: PaymentProviderType = PaymentProviderType.NONE
) : Parcelable

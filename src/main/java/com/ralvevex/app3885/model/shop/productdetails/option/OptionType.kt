/*
 * Kinds of option group. Gson maps each one to the quoted index shown, and CUSTOM is the default
 * type of an Option.
 */
package com.ralvevex.app3885.model.shop.productdetails.option

import com.google.gson.annotations.SerializedName

enum class OptionType {
    @SerializedName("0") SIZE,
    @SerializedName("1") COLOR,
    @SerializedName("2") WEIGHT,
    @SerializedName("3") VOLUME,
    @SerializedName("4") DIAGONAL,
    @SerializedName("5") LENGTH,
    @SerializedName("6") WIDTH,
    @SerializedName("7") HEIGHT,
    @SerializedName("8") CUSTOM
}

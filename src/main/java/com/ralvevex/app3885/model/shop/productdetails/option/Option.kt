package com.ralvevex.app3885.model.shop.productdetails.option

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One option of a dimension: name is the group (e.g. "Size"), value the choice (e.g. "M", or a
 * colour string "#FF0000" for COLOR). Equality is by name, value and type only.
 */
@Parcelize
data class Option(
        @SerializedName("name") val name: String = "",
        @SerializedName("value") val value: String = "",
        @SerializedName("type") val type: OptionType = OptionType.CUSTOM
) : Parcelable {

    @IgnoredOnParcel
    @Transient
    var pickerValueState: PickerValueState = PickerValueState.NOT_SELECTED
}

/*
 * A question answered from the choices in radioButtons. Every field has a default, so keys missing
 * from the JSON keep these values.
 */
package com.ralvevex.app3885.model.feedback

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RadioQuestion(
        @SerializedName("radioQuestionId") val radioQuestionId: Int = 0,
        @SerializedName("text") override val text: String = "",
        @SerializedName("radioButtons") val radioButtons: List<RadioButtonModel> = emptyList()
) : BaseQuestion()

package com.ralvevex.app3885.model.feedback

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A question answered with free text.
 */
@Parcelize
data class SimpleQuestion(
        @SerializedName("simpleQuestionId") val simpleQuestionId: Int = 0,
        @SerializedName("text") override val text: String = ""
) : BaseQuestion()

/*
 * A feedback emoji question with its id, its text and the emoji variants to pick from.
 */
package com.ralvevex.app3885.model.feedback

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * All parameters have defaults, giving a no-arg constructor, so Gson keeps these defaults for
 * missing fields.
 */
@Parcelize
data class EmojiQuestion(
        @SerializedName("emojiQuestionId") val emojiQuestionId: Int = 0,
        @SerializedName("text") override val text: String = "",
        @SerializedName("variants") val variants: List<RadioButtonModel> = emptyList()
) : BaseQuestion()

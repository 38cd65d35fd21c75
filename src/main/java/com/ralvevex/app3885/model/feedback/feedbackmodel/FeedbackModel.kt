/*
 * A feedback questionnaire as the server sends it. It holds whether it is active, whether it is
 * shown before or after the purchase, and its free-text, radio and emoji questions in three
 * separate lists. Every field has a default, so Gson can parse a partial payload, and @Parcelize
 * lets the whole model be written to a Parcel.
 */
package com.ralvevex.app3885.model.feedback.feedbackmodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app3885.model.feedback.EmojiQuestion
import com.ralvevex.app3885.model.feedback.RadioQuestion
import com.ralvevex.app3885.model.feedback.SimpleQuestion
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedbackModel(
        @SerializedName("isActive") val isActive: Boolean = false,
        @SerializedName("typeOfShow") val typeOfShow: FeedbackShowPlace = FeedbackShowPlace.BEFORE,
        @SerializedName("simpleQuestions") val simpleQuestions: List<SimpleQuestion> = emptyList(),
        @SerializedName("radioQuestions") val radioQuestions: List<RadioQuestion> = emptyList(),
        @SerializedName("emojiQuestions") val emojiQuestions: List<EmojiQuestion> = emptyList()
) : Parcelable

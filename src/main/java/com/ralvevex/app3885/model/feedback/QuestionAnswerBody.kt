/*
 * One answer sent as text, tagged with its question id and the answering client's id.
 */
package com.ralvevex.app3885.model.feedback

import com.google.gson.annotations.SerializedName

data class QuestionAnswerBody(
        @SerializedName("answer") val answer: String,
        @SerializedName("questionId") val questionId: Int,
        @SerializedName("clientId") val clientId: Int
)

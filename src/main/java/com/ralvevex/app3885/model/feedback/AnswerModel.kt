/*
 * Wraps the answers of a questionnaire in one answers array.
 */
package com.ralvevex.app3885.model.feedback

import com.google.gson.annotations.SerializedName

data class AnswerModel(@SerializedName("answers") val answers: List<QuestionAnswerBody>)

/*
 * Wraps FeedbackApi so a caller can fetch the feedback questions for one target and send answers.
 * Each call's result goes to runAsync or runWithoutResultAsync along with the caller's
 * CoroutineContext, both callbacks and the shared TokenErrorHandler.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.FeedbackApi
import com.ralvevex.app3885.model.feedback.AnswerModel
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(
    private val feedbackApi: FeedbackApi,
    private val tokenErrorHandler: TokenErrorHandler
) {
    fun getQuestions(questionsType: FeedbackTarget,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<FeedbackModel>?) -> Unit,
                     onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // The API receives questionsType.value rather than the FeedbackTarget itself. Because
        // onSuccess takes a nullable list, callers must handle null as well as an empty list.
        runAsync(feedbackApi.getQuestions(questionsType.value),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (errorCode: Int?, errorMessage: String?) -> Unit) {
        // Sending answers yields no data, so onSuccess takes no argument.
        runWithoutResultAsync(feedbackApi.sendAnswer(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}

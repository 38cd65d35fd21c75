/*
 * Declares two Retrofit feedback endpoints: fetching the questions for a numeric type placed in
 * the path, and posting an AnswerModel whose reply body comes back unparsed.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.feedback.AnswerModel
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {

    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>

}

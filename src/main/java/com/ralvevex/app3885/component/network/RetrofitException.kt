package com.ralvevex.app3885.component.network

import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * A failed API call as the callers' error callbacks see it: the HTTP status code (null when no
 * answer arrived, e.g. no connection) and a message, taken from the error body's "message" when
 * the server sent one.
 */
class RetrofitException(val code: Int?, message: String, cause: Throwable?) : RuntimeException(message, cause) {

    override val message: String
        get() = super.message ?: ""

    companion object {

        private val MESSAGE_KEYS = listOf("message", "Message", "error_description", "error")

        fun from(throwable: Throwable): RetrofitException {
            if (throwable is RetrofitException) {
                return throwable
            }
            if (throwable is HttpException) {
                val body = try {
                    throwable.response()?.errorBody()?.string()
                } catch (e: Exception) {
                    null
                }
                return RetrofitException(throwable.code(), serverMessage(body) ?: throwable.message(), throwable)
            }
            return RetrofitException(null, throwable.message ?: throwable.javaClass.simpleName, throwable)
        }

        private fun serverMessage(body: String?): String? {
            if (body.isNullOrBlank()) {
                return null
            }
            return try {
                val json = JsonParser.parseString(body)
                if (!json.isJsonObject) {
                    return null
                }
                MESSAGE_KEYS.mapNotNull { json.asJsonObject.get(it) }
                    .firstOrNull { it.isJsonPrimitive }
                    ?.asString
            } catch (e: Exception) {
                body.takeIf { it.length < 200 }
            }
        }
    }
}

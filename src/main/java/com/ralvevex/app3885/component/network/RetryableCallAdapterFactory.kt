package com.ralvevex.app3885.component.network

import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Wraps the coroutine call adapter so that each Deferred an API method returns can send its
 * request once more (see TokenErrorHandler, which retries a call after refreshing the token).
 */
class RetryableCallAdapterFactory(private val delegate: CallAdapter.Factory) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as? CallAdapter<Any, Any> ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any {
                // The adapter completes its Deferred with body()!!: a success with a null body (an
                // unknown app's config) completes it with null here. The call is sent once the Deferred exists.
                var callback: Callback<Any>? = null
                val adapted = adapter.adapt(object : Call<Any> by call {
                    override fun enqueue(given: Callback<Any>) { callback = given }
                })
                callback?.let { given -> call.enqueue(object : Callback<Any> by given {
                    override fun onResponse(c: Call<Any>, response: Response<Any>) {
                        if (response.isSuccessful && response.body() == null) (adapted as CompletableDeferred<Any?>).complete(null)
                        else given.onResponse(c, response)
                    }
                }) }
                @Suppress("UNCHECKED_CAST")
                return if (adapted is Deferred<*>) {
                    RetryableDeferred(adapted as Deferred<Any>) { adapt(call.clone()) as Deferred<Any> }
                } else {
                    adapted
                }
            }
        }
    }
}

/**
 * A Deferred API result that can start the same request again.
 */
class RetryableDeferred<T>(deferred: Deferred<T>, private val retryCall: () -> Deferred<T>) : Deferred<T> by deferred {

    fun retry(): Deferred<T> = retryCall()
}

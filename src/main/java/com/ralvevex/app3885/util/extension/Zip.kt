package com.ralvevex.app3885.util.extension

import com.ralvevex.app3885.component.network.RetrofitException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Awaits two API calls that already run side by side and hands both results to success as a Pair;
 * the first failure goes to failure with its HTTP code (null when no answer arrived) and message.
 */
fun <A, B> zip(coroutineContext: CoroutineContext,
               first: Deferred<A>,
               second: Deferred<B>,
               success: (Pair<A, B>) -> Unit,
               failure: (Int?, String?) -> Unit): Job {
    return CoroutineScope(coroutineContext).launch {
        val result = try {
            Pair(first.await(), second.await())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = RetrofitException.from(e)
            failure(error.code, error.message)
            return@launch
        }
        success(result)
    }
}

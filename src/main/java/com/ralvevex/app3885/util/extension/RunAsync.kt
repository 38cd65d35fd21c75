package com.ralvevex.app3885.util.extension

import com.ralvevex.app3885.component.network.RetrofitException
import com.ralvevex.app3885.component.network.TokenErrorHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Awaits an API call in the caller's context (through the token handler, which refreshes an
 * expired token and retries once) and hands the result to onSuccess, or the failure's HTTP code
 * and message to onFailed (code -1 when no answer arrived). Cancelling the Job drops the callbacks.
 * A context without a dispatcher (a bare Job, as the PDF screen passes) runs them on the main thread.
 */
fun <T> runAsync(deferred: Deferred<T>,
                 coroutineContext: CoroutineContext,
                 onSuccess: (T) -> Unit,
                 onFailed: (Int, String) -> Unit,
                 onTokenFailed: TokenErrorHandler): Job {
    return CoroutineScope(Dispatchers.Main + coroutineContext).launch {
        val result = try {
            onTokenFailed.await(deferred)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = RetrofitException.from(e)
            onFailed(error.code ?: NO_RESPONSE_CODE, error.message)
            return@launch
        }
        onSuccess(result)
    }
}

/**
 * As runAsync, for calls whose answer body is not used.
 */
fun runWithoutResultAsync(deferred: Deferred<*>,
                          coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit,
                          onFailed: (Int, String) -> Unit,
                          onTokenFailed: TokenErrorHandler): Job {
    return runAsync(deferred, coroutineContext, { onSuccess() }, onFailed, onTokenFailed)
}

private const val NO_RESPONSE_CODE = -1

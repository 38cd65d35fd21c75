package com.ralvevex.app3885.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * This class is used for executing runnables on UI thread without UI lags for processes with rare start time
 * For example we do not want to filter list if user types every millisecond, so we can execute
 * runnable on UI thread after finishing typing
 */
class PendingUIExecutor(private val delay: Long) {

    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var future: ScheduledFuture<*>? = null

    /**
     * Each call cancels the previous pending task first, so only the last runnable within one
     * delay window reaches the UI thread.
     */
    @Synchronized fun runPending(runnable: () -> Unit) {
        cancel()
        Timber.d("Scheduling new task.")
        // The executor thread only waits out the delay; the runnable itself always runs on the
        // main looper.
        future = executor.schedule(Callable { UI_HANDLER.post { runnable() } }, delay, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun cancel() {
        future?.let {
            // Cancelling stops only a task still waiting; one already posted to UI_HANDLER still
            // runs.
            if(!it.isDone) {
                Timber.d("Current task is running. Canceling.")
                it.cancel(true)
            }
        }
    }

    companion object {
        private val UI_HANDLER = Handler(Looper.getMainLooper())
    }
}

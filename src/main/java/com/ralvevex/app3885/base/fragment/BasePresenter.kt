/*
 * Gives presenters one place to hold background work: main-dispatcher coroutines, Rx subscriptions
 * and closeables, all ended by onDestroy.
 */
package com.ralvevex.app3885.base.fragment

import androidx.annotation.CallSuper

import java.io.Closeable
import java.io.IOException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {
    /**
     * Built on each read from the main dispatcher and one shared supervisor job, so a failing
     * child does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val job = SupervisorJob()

    private val compositeSubscription = CompositeSubscription()
    private val closableList = mutableListOf<Closeable>()

    private fun stop() {
        // Cancels only the children; the supervisor job stays active, so coroutines launched after
        // onDestroy still run.
        coroutineContext.cancelChildren()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    @CallSuper
    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // Once unsubscribed, the composite unsubscribes any subscription added later straight
        // away.
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        // Each closeable is closed on its own, so an IOException from one does not skip the rest.
        closableList.forEach {
            try {
                it.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        closableList.clear()
    }
}

/*
 * Wraps AddonApi calls in the runAsync helpers so that callers get callbacks instead of Deferred
 * values. Every call passes the caller's coroutine context, both callbacks and the repository's
 * shared TokenErrorHandler. The API method runs before the helper does, because Kotlin evaluates
 * arguments first.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.AddonApi
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.addon.AppPageModel
import com.ralvevex.app3885.model.addon.PageEmailModel
import com.ralvevex.app3885.model.addon.TabSectionsItem
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

class AddonRepository(private val addonApi: AddonApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppPages(
        pageId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (AppPageModel) -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit
    ) {
        runAsync(addonApi.getAppPages(pageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is forwarded unchanged, null included, and the result arrives as a
     * PaginationResponse of sections.
     */
    fun getTabSections(
        tabId: Int, lastSectionId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit
    ) {
        runAsync(addonApi.getTabSections(tabId, lastSectionId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Uses the no-result helper, so onSuccess takes no argument and the response body is never
     * passed to the caller.
     */
    fun sendSharePage(
        pageEmailModel: PageEmailModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit
    ) {
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}

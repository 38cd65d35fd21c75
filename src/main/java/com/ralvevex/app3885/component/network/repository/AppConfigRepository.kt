/*
 * Exposes app configuration, device location, push registration and app details calls. The two
 * config getters return the raw Deferred, so the caller awaits it and handles failures itself,
 * without the TokenErrorHandler. The other calls go through the runAsync helpers, with callbacks
 * and the shared handler.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.AppConfigApi
import com.ralvevex.app3885.model.DeviceLocationModel
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app3885.model.push.RegisterGcmDeviceModel
import com.ralvevex.app3885.model.push.UnregisterDeviceModel
import com.ralvevex.app3885.model.settings.appconfig.AppConfig
import com.ralvevex.app3885.model.settings.menu.MenuConfig
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class AppConfigRepository(private val appConfigApi: AppConfigApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Returns the request's Deferred directly; nothing here catches errors or retries.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    /**
     * Returns the Job from the helper so the caller can cancel or join the upload.
     */
    fun sendLocation(
        deviceLocationModel: DeviceLocationModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit

    ): Job {
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Sends the model through the API's registerGcmDevice endpoint and, like sendLocation, returns
     * the Job.
     */
    fun registerFcmDevice(
        model: RegisterGcmDeviceModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit
    ): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike the two methods above, this one discards the Job from the helper, so the caller gets
     * no handle to cancel this request through a return value.
     */
    fun unRegisterDevice(
        model: UnregisterDeviceModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit
    ) {
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Delivers the parsed AppDetailsModel to onSuccess; a failure reaches onFailed with a response
     * code and a message.
     */
    fun getAppDetails(
        appId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (AppDetailsModel) -> Unit,
        onFailed: (responseCode: Int, errMsg: String) -> Unit
    ) {
        runAsync(appConfigApi.getAppDetails(appId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}

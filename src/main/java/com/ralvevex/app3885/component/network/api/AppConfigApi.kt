/*
 * Declares Retrofit endpoints for app-level setup: configuration, app details and menu, plus
 * registering the device token, reporting location and logging out. The write calls return
 * Deferred<ResponseBody>, so their reply body comes back unparsed.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.DeviceLocationModel
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app3885.model.push.RegisterGcmDeviceModel
import com.ralvevex.app3885.model.push.UnregisterDeviceModel
import com.ralvevex.app3885.model.settings.appconfig.AppConfig
import com.ralvevex.app3885.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    /**
     * The appId goes into the URL path, not the query string; getAppDetails does the same.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    /**
     * The model is serialized by the configured converter and sent as the PUT body, and so are the
     * location and logout models below.
     */
    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

}

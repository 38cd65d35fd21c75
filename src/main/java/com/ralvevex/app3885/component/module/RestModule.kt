/*
 * Dagger module that builds the app's HTTP stack. A 10 MiB disk cache feeds one shared
 * OkHttpClient, and a Gson set up for Joda date types and snake_case names feeds Retrofit.
 * Retrofit and Picasso both run their requests through that one client, and Picasso backs the
 * ImageDownloader returned here. The client's two interceptors only change requests whose URL
 * contains Configuration.SERVER_API_URL. The first adds the auth and app id headers and posts
 * EventBus events on 401 and 423 responses; the second adds the version header. Every provider is
 * @Singleton, so all consumers in the component share the same cache and client.
 */
package com.ralvevex.app3885.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app3885.AppIdStorage
import com.ralvevex.app3885.Configuration
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.network.ImageDownloader
import com.ralvevex.app3885.component.network.RetryableCallAdapterFactory
import com.ralvevex.app3885.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app3885.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app3885.util.gson.LocalDateTimeSerializer
import com.ralvevex.app3885.util.gson.LocalTimeSerializer
import com.ralvevex.app3885.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

private const val APP_ID_HEADER_NAME = "appId"

private const val VERSION_HEADER_NAME = "appVersion"

private const val AUTH_HEADER_NAME = "Authorization"

/**
 * The access token is appended right after this prefix, so the header reads "bearer " followed by
 * the token, with a lowercase scheme and one space.
 */
private const val AUTH_PREFIX = "bearer "

@Module
class RestModule {

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes. It is computed as an Int and widened because Cache
        // takes a Long size; the files live under the app's cache directory.
        val cacheSize = 10 * 1024 * 1024
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        // The Joda adapters replace Gson's reflective handling of these two types.
        // LOWER_CASE_WITH_UNDERSCORES maps a field such as firstName to the JSON key first_name
        // when reading and writing.
        return GsonBuilder().apply {
            registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
            registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        }.create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage,
                                     cache: Cache): OkHttpClient {
        val builder =
            OkHttpClient.Builder().apply {
                // Application interceptors run in the order they are added. This one sees each
                // request before the version interceptor does, and sees the response after it.
                addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Other URLs pass through unchanged and get no token or app id, including
                        // images Picasso loads through this same client.
                        if (!isGeekApsApiCall(chain)) {
                            return chain.proceed(chain.request())
                        }
                        return chain.request()
                            .newBuilder()
                            .apply {
                                // The token is read on every request, so a newly stored token is
                                // used by the next call without rebuilding the client. With no
                                // token, the request goes out with no Authorization header.
                                if (accountManager.isTokenExist()) {
                                    Timber.d("from account")
                                    addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + accountManager.restoreAccessToken())
                                }
                                addHeader(APP_ID_HEADER_NAME, appIdStorage.getAppId().toString())
                            }
                            .build()
                            .let { request ->
                                val response = chain.proceed(request)
                                // The response is not retried or altered here. Subscribers to
                                // these events react to the 401 or 423, and the caller still gets
                                // the original response.
                                if (response.code() == 401) {
                                    Timber.d("Unauthorized request: ${request.url()}")
                                    EventBus.getDefault().post(UnauthorizedReceivedEvent())
                                }
                                // 423 Locked: the backend has blocked this app.
                                if (response.code() == 423) EventBus.getDefault().post(ShowBlockScreenEvent())
                                response
                            }
                    }
                })
                // Second interceptor. Its only job is to stamp API requests with the app version.
                addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        if (!isGeekApsApiCall(chain)) {
                            return chain.proceed(chain.request())
                        }
                        return chain.request().newBuilder()
                            .apply {
                                // The version is a fixed string literal, not read from the build
                                // configuration.
                                addHeader(VERSION_HEADER_NAME, "5.1.4")
                            }
                            .build()
                            .let { request ->
                                chain.proceed(request)
                            }
                    }
                })
                // The same limit from Configuration applies separately to the connect, read and
                // write phases.
                connectTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                readTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                writeTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            }
        // With the cache attached, OkHttp stores and reuses responses as their HTTP caching
        // headers allow. Picasso shares this cache because it uses this client.
        return builder.cache(cache)
            .build()
    }

    /**
     * A URL counts as an API call if SERVER_API_URL appears anywhere in its full string, query
     * included. Both interceptors call this, so each request logs the result twice.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        val url = chain.request().url().toString()
        val isApiCall = url.contains(Configuration.SERVER_API_URL)
        Timber.d("isGeekApsApiCall = $isApiCall")
        return isApiCall
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // The base URL is the same string isGeekApsApiCall looks for, so relative endpoints always
        // get the extra headers. Request and response bodies go through the snake_case Gson.
        // Coroutine support is wrapped by RetryableCallAdapterFactory.
        return Retrofit.Builder().apply {
            addConverterFactory(GsonConverterFactory.create(gson))
            addCallAdapterFactory(RetryableCallAdapterFactory(CoroutineCallAdapterFactory()))
            baseUrl(Configuration.SERVER_API_URL)
            client(okHttpClient)
        }.build()
    }

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        // Downloads go through the shared client, so image requests use the same timeouts and disk
        // cache. Image URLs under SERVER_API_URL also get the auth and app id headers.
        return Picasso.Builder(context)
            .downloader(OkHttp3Downloader(okHttpClient))
            .build()
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader {
        // Each method delegates to the single Picasso instance. Image names are passed through
        // imageUrl, except in downloadSimpleImage, which takes a full URL.
        return object : ImageDownloader {

            override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
                // The callback fires only when a bitmap loads. Prepare and failure events are
                // ignored, so a failed load gives the caller no signal at all.
                picasso.load(imageUrl(imageName)).into(object : Target {
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        // do nothing
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        // do nothing
                    }

                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        callback.invoke(BitmapDrawable(bitmap))
                    }
                })
            }

            override fun downloadArtyGeekImage(localImage: File, @DrawableRes placeholderId: Int,
                                               target: ImageView) {
                // Loads from a local file with a placeholder and no error drawable.
                picasso.load(localImage)
                    .placeholder(placeholderId)
                    .into(target)
            }

            override fun downloadArtyGeekImage(target: ImageView, imageName: String?,
                                               @DrawableRes placeholderId: Int?,
                                               @DrawableRes errorResId: Int?,
                                               onLoadFinishedListener: ((isSuccess: Boolean) -> Unit)?) {
                // A null name is replaced by a single space before it goes to imageUrl.
                picasso.load(imageUrl(imageName?: " "))
                    .apply {
                        // Picasso's placeholder() returns the same request builder. In practice
                        // noPlaceholder is therefore applied only when placeholderId is null. The
                        // error drawable is set only when errorResId is given.
                        if (placeholderId == null || placeholder(placeholderId) == null) noPlaceholder()
                        if (errorResId != null) error(errorResId)
                    }
                    .apply {
                        // When a listener is given, it receives true on success and false on any
                        // error. Without one, the load simply goes into the view.
                        if (onLoadFinishedListener != null) {
                            into(target, object : Callback {
                                override fun onSuccess() {
                                    onLoadFinishedListener.invoke(true)
                                }
                                override fun onError(e: Exception?) {
                                    onLoadFinishedListener.invoke(false)
                                }
                            })
                        } else {
                            into(target)
                        }
                    }
            }

            override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?,
                                                                                    @DrawableRes placeholderId: Int,
                                                                                    target: ImageView) {
                // fit() waits until the ImageView is measured and then sizes the image to its
                // bounds. centerCrop fills those bounds and trims the overflow, and noFade shows
                // the result without a cross-fade.
                picasso.load(imageUrl(imageName))
                    .placeholder(placeholderId)
                    .fit()
                    .centerCrop()
                    .noFade()
                    .into(target)
            }

            override fun downloadSimpleImage(simpleImageUrl: String?, @DrawableRes placeholderId: Int,
                                             target: ImageView) {
                // The URL is used exactly as given; it does not go through imageUrl.
                picasso.load(simpleImageUrl)
                    .placeholder(placeholderId)
                    .into(target)
            }

            override fun downloadResizedArtyGeekImage(imageName: String?, @DrawableRes placeholderId: Int,
                                                      targetWidth: Int, targetHeight: Int,
                                                      target: ImageView) {
                // The image is scaled down to fit inside targetWidth by targetHeight, keeping its
                // aspect ratio. For example, a 400x200 image in a 100x100 box becomes 100x50.
                picasso.load(imageUrl(imageName))
                    .placeholder(placeholderId)
                    .resize(targetWidth, targetHeight)
                    .centerInside()
                    .into(target)
            }

            override fun prefetchArtyGeekImage(imageName: String?) {
                // fetch() downloads into the cache with no target. A later load of the same name
                // can then be served from the cache.
                picasso.load(imageUrl(imageName))
                    .fetch()
            }
        }
    }
}

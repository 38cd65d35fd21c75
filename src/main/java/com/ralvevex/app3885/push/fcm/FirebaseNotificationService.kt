/*
 * Firebase messaging service that passes incoming message data to the injected
 * NotificationHandler. When the token is refreshed, it stores the token in shared preferences and
 * registers it with the backend through AppConfigRepository. Dependencies are injected in
 * onCreate, so if the injector is null the lateinit fields stay unset and the callbacks throw when
 * they use them. The registration job is kept so that onDestroy can cancel it.
 */
package com.ralvevex.app3885.push.fcm

import android.content.SharedPreferences

import com.ralvevex.app3885.MainApplication
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.component.notification.NotificationHandler
import com.ralvevex.app3885.model.push.RegisterGcmDeviceModel
import com.ralvevex.app3885.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.CountDownLatch

import javax.inject.Inject

import kotlinx.coroutines.Job

import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Counted down once when registration finishes, whether it succeeds or fails.
     */
    private val latch = CountDownLatch(1)
    /**
     * Holds the running registration call so that onDestroy can cancel it.
     */
    private var job: Job? = null

    companion object {
        private const val TAG = "FirebaseNotificationService"

        /**
         * The preference key under which the latest token is saved, and it is public so other code
         * can read it.
         */
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    }

    override fun onCreate() {
        super.onCreate()
        val injector = (application as MainApplication).getInjector()
        // The safe call skips injection entirely when the application has no injector.
        injector?.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")

        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh: $token")

        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        val androidId = getDeviceId(this)
        val model = RegisterGcmDeviceModel(token, androidId)
        Timber.d("sendRegistrationToServer, token $model")

        // A new Job is passed each time, and both the success callback and the two-argument
        // failure callback release the latch.
        job = appConfigRepository.registerFcmDevice(model, Job(),
            { latch.countDown() },
            { _, _ -> latch.countDown() })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")

        // The property is copied into a local value so the null check smart-casts, since a var
        // property cannot be smart-cast.
        val job = job
        if (job != null && !job.isCancelled) {
            job.cancel()
        }
    }
}

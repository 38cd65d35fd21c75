/*
 * Checks that Google Play services are available before starting FirebaseNotificationService from
 * the given activity. If the services are missing, a user-resolvable error shows the platform
 * error dialog and any other error finishes the activity. In either case the check returns false
 * and the service is not started.
 */
package com.ralvevex.app3885.push.gcm

import android.app.Activity
import android.content.Intent

import com.ralvevex.app3885.push.PushServiceStarter
import com.ralvevex.app3885.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    companion object {
        /**
         * Request code passed to the error dialog so the activity can recognise the result of the
         * resolution flow.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity): Boolean {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
            return if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                            .show()
                } else activity.finish()
                false
            } else {
                true
            }
        }
    }

    override fun start(activity: Activity) {
        // check google play services available
        if (checkPlayServices(activity)) {
            // start push service
            activity.startService(Intent(activity, FirebaseNotificationService::class.java))
        }
    }
}

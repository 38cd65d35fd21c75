/*
 * Fetches one location for each start command and hands it to AppConfigRepository.sendLocation.
 * Every path ends in stopSelf: missing permission, no enabled provider, or the repository's
 * success or failure callback. The pending listener and the SupervisorJob are the state that
 * onDestroy tears down. A stop before a fix arrives therefore removes the location updates and
 * cancels the job given to the send.
 */
package com.ralvevex.app3885

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.model.DeviceLocationModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

/**
 * Sends the device's location to the server once per start: the newest last known location of the
 * enabled providers, or else the first fix one of them reports. Stops itself when done.
 */
class UserLocationService : Service() {

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private val job = SupervisorJob()
    private var locationListener: LocationListener? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Injection has to happen here, before onStartCommand reaches sendLocation. If getInjector
     * returned null, the lateinit appConfigRepository would stay unset and reading it would throw.
     */
    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).getInjector()?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        requestLocation()
        // START_NOT_STICKY: if the process is killed, the service is not recreated, so no location
        // is sent until something starts it again.
        return START_NOT_STICKY
    }

    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        // Either fine or coarse permission is enough; with neither, the service stops at once
        // without sending anything.
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            stopSelf()
            return
        }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        // Picks the freshest cached fix. For example, gps with time 1000 and network with time
        // 5000 gives the network fix. Providers with no cached fix are dropped, and an empty
        // result falls through to a live request.
        val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (lastKnown != null) {
            sendLocation(lastKnown)
            return
        }
        // Only the first enabled provider in the order getProviders returns is listened to.
        val provider = providers.firstOrNull()
        if (provider == null) {
            stopSelf()
            return
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // The request uses a minimum time of 0 and a minimum distance of 0, so updates
                // would keep coming. Removing the listener on the first fix makes it one-shot, and
                // clearing the field stops onDestroy from removing it again.
                locationManager.removeUpdates(this)
                locationListener = null
                sendLocation(location)
            }
        }
        locationListener = listener
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
    }

    private fun isPermissionGranted(permission: String): Boolean =
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun sendLocation(location: Location) {
        Timber.d("sendLocation ${location.latitude}, ${location.longitude}")
        appConfigRepository.sendLocation(DeviceLocationModel(location.latitude, location.longitude),
                Dispatchers.Main + job,
                { stopSelf() },
                { responseCode, errMsg ->
                    Timber.e("sendLocation failed: $responseCode $errMsg")
                    stopSelf()
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the job that was passed in the send's coroutine context, so work started with it
        // does not outlive the service.
        job.cancel()
        locationListener?.let { (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it) }
    }
}

package com.ralvevex.app3885.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale

/**
 * The device's position through the platform LocationManager, and the postal address of a point.
 * Callers hold the location permission before asking.
 */
object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * Reports the last known position at once when there is one, else the next fix of the best
     * enabled provider; reports an error when no provider is enabled or the permission is missing.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            listener.onLocationReceivedError("No location service")
            return
        }
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
                .filter { locationManager.allProviders.contains(it) && locationManager.isProviderEnabled(it) }
        try {
            val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            when {
                lastKnown != null -> listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
                providers.isEmpty() -> listener.onLocationReceivedError("No location provider is enabled")
                else -> locationManager.requestSingleUpdate(providers.first(), object : LocationListener {
                    override fun onLocationChanged(location: Location) =
                            listener.onLocationReceived(location.latitude, location.longitude)

                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                    override fun onProviderEnabled(provider: String) {}

                    override fun onProviderDisabled(provider: String) {}
                }, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            listener.onLocationReceivedError(e.message ?: "Location permission is missing")
        }
    }

    /**
     * The address lines of the point joined with ", ", or "" when none is known.
     */
    @JvmStatic
    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        return try {
            @Suppress("DEPRECATION")
            val address = Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
                    ?: return ""
            (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
        } catch (e: IOException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
}

/*
 * Mediates between the map view and MyLocationHelper and PermissionHelper. attemptRequestLocation
 * requests coarse and fine location through a PermissionHelper. If granted, it reveals the root
 * view and requests a location fix. If denied, it shows a toast and closes the screen. Location
 * fixes come back through the MyLocationListener callbacks. Address lookups are passed straight to
 * the view.
 */
package com.ralvevex.app3885.activity.maps

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import com.ralvevex.app3885.util.MyLocationHelper
import com.ralvevex.app3885.util.permission.OnPermissionDeniedListener
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(private val mView: MapContract.View,
                   private val mContext: Context) : MapContract.Presenter(), MyLocationHelper.MyLocationListener {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
        )
    }

    /**
     * Kept between the permission request and the result callback. It stays null until
     * attemptRequestLocation runs.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {

        val permissionGranted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")
                mView.showRootView()
                requestMyLocation()
            }
        }

        val permissionDenied = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        }
        // Each attempt replaces the previous helper, so only the latest request's listeners
        // receive results.
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, permissionGranted, permissionDenied)
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A result that arrives before any attempt is dropped, because the helper is still null.
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getAddressFromCoordinates(latLng: LatLng) {
        // The address is passed straight to the view, within this same call.
        mView.onGetAddressSuccess(MyLocationHelper.getCompleteAddressString(mContext, latLng))
    }

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        val pos = LatLng(latitude, longitude)
        // Location fixes are acted on only in pick mode, and they zoom to DEFAULT_ZOOM_LEVEL.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(pos, true)
        }
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        // The error message is only logged; the view shows a fixed error string instead.
        mView.showLocationError()
    }
}

/*
 * Defines the two-way contract between MapActivity and MapPresenter. The presenter drives
 * permissions, location fixes and address lookups, and reports back through the View callbacks.
 */
package com.ralvevex.app3885.activity.maps

import android.app.Activity
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    /**
     * Extending OnMapReadyCallback lets the view pass itself to getMapAsync.
     */
    interface View : OnMapReadyCallback {

        fun showRootView()

        fun isPickLocation(): Boolean

        fun showPermissionToast()

        fun goBack()

        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)

        fun showLocationError()

        fun onGetAddressSuccess(address: String)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun attemptRequestLocation(activity: Activity)

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun getAddressFromCoordinates(latLng: LatLng)
    }
}

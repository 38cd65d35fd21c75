/*
 * Runs a full-screen map in one of two modes, chosen by an intent extra: picking a point, where
 * the user moves the map and sends back the point and its address, or showing a given Location
 * with a pin. The companion builds the launch intents and decodes the result intent. The flow is:
 * onCreate wires the views and requests the map asynchronously, then onMapReady installs the
 * camera-idle listener and calls initMapMode. In pick mode the presenter checks permissions and
 * reports a location fix. Each showCurrentLocation call records the point, moves the camera and
 * asks the presenter for the address, which comes back through onGetAddressSuccess.
 */
package com.ralvevex.app3885.activity.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.model.about.Coordinates
import com.ralvevex.app3885.util.bitmapDescriptorFromVector
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_maps.*

class MapActivity : BaseActivity(), MapContract.View {
    companion object {
        /**
         * Applied only when showCurrentLocation is called with isZoom true, which happens on the
         * first fix and when showing a given location.
         */
        private val DEFAULT_ZOOM_LEVEL = 18f

        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1

        /**
         * The same keys serve both directions: MODE_PREF and LOCATION_PREF go into the launch
         * intent, while LTD_PREF, LNG_PREF and ADDRESS_PREF go into the result intent built by
         * onSendLocationClicked.
         */
        private const val MODE_PREF = "MODE_PREF"
        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"

        /**
         * The location is read back in showLocation with getParcelableExtra.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            intent.putExtra(LOCATION_PREF, location)
            context.startActivity(intent)
        }

        /**
         * The result reaches the fragment's onActivityResult under requestCode, and getLocation
         * decodes its data intent.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * A null intent gives null, but an intent without the coordinate extras gives a Location
         * at (0.0, 0.0) instead of null. The address is null when ADDRESS_PREF is absent.
         */
        fun getLocation(intent: Intent?): Location? {
            if (intent == null) {
                return null
            }
            val latitude = intent.getDoubleExtra(LTD_PREF, 0.0)
            val longitude = intent.getDoubleExtra(LNG_PREF, 0.0)
            val address = intent.getStringExtra(ADDRESS_PREF)
            val location = Coordinates(latitude, longitude)

            return Location(address, location)
        }

    }

    private lateinit var map: GoogleMap
    private lateinit var presenter: MapContract.Presenter
    // The initial 0 equals PICK_LOCATION_MODE, so isPickLocation is true until initMapMode reads
    // the extra.
    private var mode: Int = 0
    // Holds the last point passed to showCurrentLocation. While it is null, the send button does
    // nothing.
    private var currentLocation: LatLng? = null
    private var previousCameraPosition: CameraPosition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before super.onCreate and setContentView add
        // content; Android throws if it is requested later.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_maps)

        findViewById<ImageView>(R.id.backButton).run {
            this.setOnClickListener { onBackClicked() }
            colorizeDrawable(this.drawable, Color.BLACK)
        }
        findViewById<TextView>(R.id.sendLocationButton).setOnClickListener { onSendLocationClicked() }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The activity is its own OnMapReadyCallback through MapContract.View, so setup that needs
        // the map is deferred to onMapReady.
        mapFragment.getMapAsync(this)

        presenter = MapPresenter(this, this)
    }

    // Applied only in pick mode. compoundDrawablesRelative always has four slots, and unset ones
    // are null, hence the null check.
    private fun initViews() {
        findViewById<TextView>(R.id.sendLocationButton).let {
            for (drawable in it.compoundDrawablesRelative) {
                if (drawable != null) {
                    colorizeDrawable(drawable, brandColor)
                }
            }
            it.setTextColor(brandColor)
        }

        findViewById<ImageView>(R.id.markerImageView).let { colorizeDrawable(it.drawable, brandColor) }
        findViewById<ImageView>(R.id.locationIcon).let { colorizeDrawable(it.drawable, brandColor) }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))

        // Only refresh the location when the zoom or target changed since the last idle camera
        map.setOnCameraIdleListener {
            val cameraPosition = map.cameraPosition
            val previousZoom = previousCameraPosition?.zoom
            val currentZoom = cameraPosition.zoom
            // For example, if the last refresh was at zoom 18 and a pinch leaves the same target
            // at zoom 17, the position refreshes. An idle event with an identical target and zoom
            // is skipped. The first idle event always refreshes, because previousCameraPosition
            // starts null.
            if (previousZoom == null || previousZoom != currentZoom || previousCameraPosition?.target != cameraPosition.target) {
                // The position is stored on each zoom or target change, so a plain pan is
                // compared against the last refreshed position.
                previousCameraPosition = googleMap.cameraPosition
                // Passing false keeps whatever zoom the user chose, while the point and the
                // address are still updated.
                showCurrentLocation(cameraPosition.target, false)
            }
        }
        // Runs only after map is assigned, because showLocation and showCurrentLocation both use
        // it.
        initMapMode()
    }

    override fun goBack() {
        // Called by the presenter when location permission is denied.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun isPickLocation(): Boolean {
        return mode == PICK_LOCATION_MODE
    }

    override fun showRootView() {
        // Called by the presenter once permission is granted in pick mode.
        rootView.visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(R.string.PERMISSION_LOCATION)
    }

    // Called from three places: the presenter's location fix, the camera-idle listener and
    // showLocation. Every call also triggers an address lookup, so the address text follows the
    // last point shown.
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        val cameraUpdate = if (isZoom) CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL) else CameraUpdateFactory.newLatLng(latLng)
        map.animateCamera(cameraUpdate)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(R.string.CANNOT_FIND_LOCATION)
    }

    override fun onGetAddressSuccess(address: String) {
        // An empty lookup result clears the previous place's address, and send returns it empty.
        addressTextView.text = address
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the presenter's PermissionHelper can invoke its granted or denied listener.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onSendLocationClicked() {
        // With no point recorded yet, the tap is ignored without any feedback.
        if (currentLocation != null) {
            val intent = Intent()
            intent.putExtra(LTD_PREF, currentLocation!!.latitude)
            intent.putExtra(LNG_PREF, currentLocation!!.longitude)
            // The address is whatever the text view last received from onGetAddressSuccess,
            // including an empty string.
            intent.putExtra(ADDRESS_PREF, addressTextView.text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initMapMode() {
        // A missing extra defaults to 0, so an intent without a mode opens in pick mode.
        mode = intent.getIntExtra(MODE_PREF, 0)
        // Any other mode value matches neither branch, so no views are set up and no location is
        // shown.
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                // The activity is passed so the permission request is made from it, and the result
                // returns through onRequestPermissionsResult.
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // If the extra is missing, the map shows nothing and no error is reported.
        val location: Location? = intent.getParcelableExtra(LOCATION_PREF)
        if (location != null) {
            val pos = LatLng(location.coordinates.latitude, location.coordinates.longitude)
            map.addMarker(MarkerOptions()
                    .position(pos)
                    .icon(bitmapDescriptorFromVector(R.drawable.ic_event_location_pin)))
            // This zooms to DEFAULT_ZOOM_LEVEL and also fills the address text, even though the
            // send button is hidden in this mode.
            showCurrentLocation(pos, true)
        }
    }

    // The marker and the send button are visible only in pick mode.
    private fun showPickLocationViews() {
        setVisible(markerImageView, true)
        setVisible(sendLocationButton, true)
    }

    private fun hidePickLocationsViews() {
        setVisible(markerImageView, false)
        setVisible(sendLocationButton, false)
    }
}

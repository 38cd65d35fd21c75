/*
 * Turns the about-us details into plain string lists and handles two actions on them: asking for
 * the call-phone permission and opening a map at a chosen address. Each request creates a new
 * permission helper. onRequestPermissionsResult must therefore only run after
 * requestCallPhonePermission, or the lateinit field throws.
 */
package com.ralvevex.app3885.util

import android.Manifest
import android.content.Context

import androidx.fragment.app.Fragment

import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.about.Coordinates
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper

class AboutUsHelper(
        private val appDetails: AppDetailsModel
) {

    private lateinit var permissionHelper: PermissionHelper

    fun getSimpleLocations(): List<String> {
        // Locations without an address are dropped.
        return appDetails.locations.mapNotNull { it.address }
    }

    fun getSimplePhones(): List<String> {
        return appDetails.phoneNumbers.map { it.phoneNumber }
    }

    fun getEmail(): List<String> {
        // Empty when no email is set, otherwise exactly one element.
        return listOfNotNull(appDetails.email)
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment,
                                   onGranted: OnPermissionGrantedListener) {
        val onDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)

        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onDenied)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        getLocation(address)?.let {
            openMapApplication(fragment, zoomLevel, it.latitude, it.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // Takes the first location whose address matches exactly; if nothing matches or the
        // coordinates are null, no map is opened.
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }
}

package com.ralvevex.app3885.util

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showToast
import java.util.Locale

/**
 * Opens the address in a browser; an address without a scheme gets "http://". Shows an error
 * toast when no app can open it.
 */
fun Context.openUrl(url: String?) {
    if (url.isNullOrBlank()) return
    val address = if (Uri.parse(url).scheme.isNullOrEmpty()) "http://$url" else url
    startOrToast(this, Intent(Intent.ACTION_VIEW, Uri.parse(address)))
}

@JvmName("openUrlOf")
fun openUrl(context: Context, url: String?) = context.openUrl(url)

/**
 * Opens the mail app with a new message to the address.
 */
fun Fragment.startSendingEmail(email: String?) {
    val context = context ?: return
    if (email.isNullOrBlank()) return
    startOrToast(context, Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)))
}

/**
 * Opens a map app at the coordinates with a pin there.
 */
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    val context = fragment.context ?: return
    val uri = String.format(Locale.US, "geo:%f,%f?z=%d&q=%f,%f", latitude, longitude, zoomLevel.toInt(), latitude, longitude)
    startOrToast(context, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
}

/**
 * The address of a map picture of the location with a marker on it.
 */
fun getGoogleMapLink(location: Location): String {
    val position = String.format(Locale.US, "%f,%f", location.coordinates.latitude, location.coordinates.longitude)
    return "https://maps.googleapis.com/maps/api/staticmap?center=$position&zoom=15&size=600x300&markers=$position"
}

/**
 * Downloads the file at url into the Downloads folder under its display name (the last part of
 * the address when it has none), with the system's download notification.
 */
fun downloadUrl(menuController: MenuController, displayName: String?, url: String?) {
    if (url.isNullOrEmpty()) return
    val context = menuController.activity
    val fileName = displayName?.takeIf { it.isNotBlank() } ?: Uri.parse(url).lastPathSegment ?: "download"
    val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
    showToast(context, R.string.DOWNLOAD_STARTED, ToastType.INFO)
}

private fun startOrToast(context: Context, intent: Intent) {
    try {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showToast(context, R.string.NO_APP_TO_OPEN, ToastType.ERROR)
    }
}

package com.ralvevex.app3885.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

private const val PREFERENCES_NAME = "device_identifier"
private const val KEY_DEVICE_ID = "device_id"

/**
 * An identifier of this installation sent to the server with logins and push registrations: the
 * Android ID, or, where the device has none, a random one kept in the app's preferences.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    if (!androidId.isNullOrEmpty()) return androidId
    val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    return preferences.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
        preferences.edit().putString(KEY_DEVICE_ID, it).apply()
    }
}

/**
 * Same as getDeviceId(context). Note: from API 34 on, Context has its own getDeviceId() (an Int,
 * the virtual device), which a call on a Context receiver resolves to instead of this one.
 */
@JvmName("getDeviceIdOf")
fun Context.getDeviceId(): String = getDeviceId(this)

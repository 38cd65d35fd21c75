package com.ralvevex.app3885.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Every country as ISO code to English name ("DE" to "Germany"), ordered by name.
 */
fun getCountries(): Map<String, String> =
        Locale.getISOCountries()
                .map { it to Locale("", it).getDisplayCountry(Locale.ENGLISH) }
                .sortedBy { it.second }
                .toMap(LinkedHashMap())

/**
 * The ISO code of a country name from getCountries ("Germany" gives "DE"); "" when unknown.
 */
fun getCountryCode(countryName: String?): String =
        getCountries().entries.firstOrNull { it.value.equals(countryName, ignoreCase = true) }?.key ?: ""

/**
 * The English name of an ISO country code ("DE" gives "Germany"); "" for a null or unknown code.
 */
fun getCountryName(countryCode: String?): String {
    if (countryCode.isNullOrEmpty()) return ""
    return getCountries()[countryCode.toUpperCase(Locale.US)] ?: ""
}

/**
 * The ISO code of the country the user is in: the SIM's or network's country, else the device
 * locale's.
 */
fun getUserCountry(context: Context): String {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val country = telephonyManager?.simCountryIso?.takeIf { it.length == 2 }
            ?: telephonyManager?.networkCountryIso?.takeIf { it.length == 2 }
            ?: Locale.getDefault().country
    return country.toUpperCase(Locale.US)
}

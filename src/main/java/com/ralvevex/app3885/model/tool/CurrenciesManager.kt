package com.ralvevex.app3885.model.tool

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvevex.app3885.model.settings.Currency

/**
 * Keeps the app's currencies (from the app config) in SharedPreferences and finds them by id.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()
    private var cached: List<Currency>? = null

    fun store(currencies: List<Currency>?) {
        cached = currencies.orEmpty()
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(cached)).apply()
    }

    fun restore(): List<Currency> = cached ?: sharedPreferences.getString(CURRENCIES_PREF, null)
            ?.let { gson.fromJson<List<Currency>>(it, object : TypeToken<List<Currency>>() {}.type) }
            .orEmpty()
            .also { cached = it }

    /**
     * The first stored currency; there must be one.
     */
    val default: Currency
        get() = restore().firstOrNull() ?: throw IllegalStateException("No currencies stored")

    /**
     * The currency with the id, or the default one when it is not among the stored currencies.
     */
    fun findById(id: Int?): Currency = restore().firstOrNull { it.id == id } ?: default

    companion object {
        private const val CURRENCIES_PREF = "com.ralvevex.app3885::CURRENCIES_PREF"
    }
}

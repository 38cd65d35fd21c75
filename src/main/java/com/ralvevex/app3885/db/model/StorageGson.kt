@file:JvmName("StorageGson")

package com.ralvevex.app3885.db.model

import com.ralvevex.app3885.util.gson.LocalDateTimeSerializer
import com.ralvevex.app3885.util.gson.LocalTimeSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * The JSON form in which the Realm models keep the models they store.
 */
val storageGson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        .create()

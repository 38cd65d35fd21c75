/*
 * Stores a feed likes counter through Gson in the shared SharedPreferences. As an injectable
 * singleton, every user reads and overwrites the same entry.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.model.feed.FeedLikesCounter
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps one FeedLikesCounter as JSON under a single key. A later store replaces the earlier one.
 */
@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences,
                                                      private val gson: Gson) {

    private val key = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedLikesCounter) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount(): FeedLikesCounter? {
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedLikesCounter::class.java)
    }

    fun clearStorage() {
        // Android treats a null string value as removal of the key, so getCount afterwards reads
        // its default.
        sharedPreferences.edit().putString(key, null).apply()
    }
}

package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.model.feed.FeedModelMock
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps one FeedModelMock as JSON under a single key. A later store replaces the earlier one.
 */
@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences,
                                                      private val gson: Gson) {

    private val key = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount(): FeedModelMock? {
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedModelMock::class.java)
    }

    fun clearStorage() {
        // Putting null for a key removes that entry from SharedPreferences.
        sharedPreferences.edit().putString(key, null).apply()
    }
}

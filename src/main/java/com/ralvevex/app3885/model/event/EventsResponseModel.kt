package com.ralvevex.app3885.model.event

import com.google.gson.annotations.SerializedName

/**
 * A page of events; isLast is true on the last page.
 */
data class EventsResponseModel(
        @SerializedName("data")
        val data: List<Event>,

        @SerializedName("isLast")
        val isLast: Boolean
)

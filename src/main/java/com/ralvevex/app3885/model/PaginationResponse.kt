package com.ralvevex.app3885.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a list; the next page is asked for with the id of the last item shown.
 */
data class PaginationResponse<T>(
        @SerializedName("data") val data: List<T> = emptyList(),
        @SerializedName("isLast") val isLast: Boolean = true
)

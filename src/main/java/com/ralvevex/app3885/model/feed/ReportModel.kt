/*
 * Body reporting post feedId, with reason given as an integer code.
 */
package com.ralvevex.app3885.model.feed

import com.google.gson.annotations.SerializedName

data class ReportModel(
        @SerializedName("feedId")
        val feedId: Int,

        @SerializedName("reason")
        val reason: Int
)

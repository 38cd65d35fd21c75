package com.ralvevex.app3885.model.addon

import com.google.gson.annotations.SerializedName

/**
 * An add-on page (AppPage/Config): its tabs and whether its sections can be e-mailed.
 */
data class AppPageModel(
        @SerializedName("viewType") val viewType: PageType = PageType.TABS,
        @SerializedName("tabs") val tabs: List<TabsItem> = emptyList(),
        @SerializedName("shareByEmail") val shareByEmail: Boolean = false
)

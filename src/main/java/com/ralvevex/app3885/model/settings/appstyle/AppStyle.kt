/*
 * Chooses a visual template for the main, feed, gallery, shop and booking sections, plus the login
 * screen layout. Each field defaults to BLUEBERRY or LOGIN_ONE, so a missing key falls back to
 * those. Gson matches the enum constants by their exact names.
 */
package com.ralvevex.app3885.model.settings.appstyle

import com.google.gson.annotations.SerializedName

data class AppStyle(
        @SerializedName("mainTemplateType") val mainTemplateType: TemplateType = TemplateType.BLUEBERRY,
        @SerializedName("feedTemplateType") val feedTemplateType: TemplateType = TemplateType.BLUEBERRY,
        @SerializedName("galleryTemplateType") val galleryTemplateType: TemplateType = TemplateType.BLUEBERRY,
        @SerializedName("shopTemplateType") val shopTemplateType: TemplateType = TemplateType.BLUEBERRY,
        @SerializedName("bookingTemplateType") val bookingTemplateType: TemplateType = TemplateType.BLUEBERRY,
        @SerializedName("loginTemplateType") val loginTemplateType: PrivateLoginTemplateType = PrivateLoginTemplateType.LOGIN_ONE
)

/*
 * The data for the about screen as Gson reads it. It holds the name and description, the e-mail
 * and phone numbers, the locations, the daily schedules with their hour offset, the images, the
 * terms of use and the social links. Every parameter has a default, so the class can also be built
 * with no arguments. In that case the lists are empty, the offset is 0 and the rest is null.
 */
package com.ralvevex.app3885.model.about.appdetailsmodel

import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.model.about.DailySchedule
import com.ralvevex.app3885.model.about.SocialLink
import com.ralvevex.app3885.model.about.TermsOfUse
import com.google.gson.annotations.SerializedName

/**
 * The business behind the app (AppDetails/AppV2/{appId}) for the about screen.
 */
data class AppDetailsModel(
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("phoneNumbers") val phoneNumbers: List<PhoneNumber> = emptyList(),
        @SerializedName("locations") val locations: List<Location> = emptyList(),
        @SerializedName("dailySchedules") val dailySchedules: List<DailySchedule> = emptyList(),
        @SerializedName("timeOffsetInHours") val timeOffsetInHours: Int = 0,
        @SerializedName("imageName") val imageName: String? = null,
        @SerializedName("imageIconName") val imageIconName: String? = null,
        @SerializedName("coverPhoto") val coverPhoto: String? = null,
        @SerializedName("termsOfUse") val termsOfUse: TermsOfUse? = null,
        @SerializedName("socialLinks") val socialLinks: List<SocialLink> = emptyList()
)

/**
 * One phone number, wrapped in the object form that the phoneNumbers list uses.
 */
data class PhoneNumber(@SerializedName("phoneNumber") val phoneNumber: String)

/**
 * Null when there are no terms or they have no text; the PDF file name is not looked at.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text

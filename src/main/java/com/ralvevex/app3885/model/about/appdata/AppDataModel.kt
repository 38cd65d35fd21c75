package com.ralvevex.app3885.model.about.appdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One section of the about screen: its title, icon and lines.
 */
data class AppDataModel(
        @StringRes val sectionTitleId: Int,
        @DrawableRes val sectionLogoId: Int,
        val dataList: List<String?>,
        val sectionType: SectionType
)

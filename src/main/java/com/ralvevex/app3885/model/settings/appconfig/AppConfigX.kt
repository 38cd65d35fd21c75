package com.ralvevex.app3885.model.settings.appconfig

/**
 * A brand needs its logo: the splash downloads it and every screen shows it.
 */
val AppConfig.isBrandValid: Boolean
    get() = !brand?.imageName.isNullOrEmpty()

/**
 * The app cannot start without its settings, its style, and at least one currency.
 */
val AppConfig.isSettingsValid: Boolean
    get() = settings != null && appStyle != null && currencies.isNotEmpty()

package com.ralvevex.app3885.model.settings

/**
 * The section whose opening shows a popup; ANY shows it once the menu opens.
 */
enum class TriggerType {
    ANY, FEED, SHOP, BOOKING, EVENTS, ABOUT_US, PROFILE
}

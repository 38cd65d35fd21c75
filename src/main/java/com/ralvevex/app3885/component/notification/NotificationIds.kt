/*
 * Numeric notification types carried in the payload's type field. NotificationHandler sends
 * NEW_CHAT_MESSAGE down the chat path and gives GEEK_TRACKER_MESSAGE a drawn logo.
 */
package com.ralvevex.app3885.component.notification

object NotificationIds {
    const val CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART = 0
    const val CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS = 1
    const val CHANGE_PURCHASE_STATUS_TO_DELIVERED = 2
    const val CHANGE_PURCHASE_STATUS_TO_RETURNED = 3
    const val REMINDER_FOR_BOOKING = 4
    const val CANCEL_BOOKING = 5
    const val COMPLETED_BOOKING = 6
    const val NEW_FEED_BY_ADMIN_OR_SUPER = 7
    const val NEW_BOOKING_BY_ADMIN = 8
    const val GEEK_TRACKER_MESSAGE = 10
    const val NEW_CHAT_MESSAGE = 11
}

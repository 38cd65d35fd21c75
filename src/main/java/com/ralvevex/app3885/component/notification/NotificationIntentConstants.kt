/*
 * Action and extra key for the intent that opens MenuActivity from a chat notification.
 */
package com.ralvevex.app3885.component.notification

object NotificationIntentConstants {
    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"
    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"
}

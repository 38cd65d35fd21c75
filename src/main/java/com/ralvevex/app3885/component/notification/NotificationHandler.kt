/*
 * Turns incoming push payloads, given as a string map or a Bundle, into system notifications. Both
 * post overloads read the numeric type. A new chat message is parsed from JSON with Gson and goes
 * through postChatMessage, which raises the unread counter, skips own messages and excluded chats,
 * checks the account's notification setting and deduplicates by message id. Any other type becomes
 * a text notification whose tap opens MenuActivity with the type, text and id as extras. The two
 * in-memory sets are the handler's only state, so registerChat and unregisterChat affect only
 * later chat messages.
 */
package com.ralvevex.app3885.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.stat.UnreadMessagesConfig
import com.ralvevex.app3885.model.chat.chatmember.fullName
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException

import timber.log.Timber

/**
 * Payload key of the numeric notification type, parsed with Integer.parseInt in both post
 * overloads.
 */
private const val TYPE_EXTRA = "type"

private const val ID_EXTRA = "id"

/**
 * Key of the text used as both the content text and the big text of non-chat notifications.
 */
private const val DATA_EXTRA = "alert"

/**
 * Key of the JSON-encoded ChatMessage, read only when the type is NEW_CHAT_MESSAGE.
 */
private const val CHAT_MESSAGE_EXTRA = "chatMessage"

/**
 * Every chat notification is posted under this one id, so a newer chat message replaces the one
 * already shown.
 */
private const val CHAT_NOTIFICATION_ID = 100

class NotificationHandler(
    private val context: Context,
    private val accountManager: AccountManager,
    private val menuConfigStorage: MenuConfigStorage,
    private val appConfigStorage: AppConfigStorage,
    private val gson: Gson,
    private val unreadMessagesConfig: UnreadMessagesConfig
) {
    private val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager = context.getSystemService(
        Context.NOTIFICATION_SERVICE
    ) as NotificationManager

    /**
     * Drawn once, on first use, and cached by lazy, so it keeps the brand color read at that
     * moment. With a 64x64 px large icon the icon is scaled to 41x41 (64 * 0.65 = 41.6, truncated)
     * and drawn at offset (64 - 41) / 2 = 11 on both axes.
     */
    private val geekAppsLogo: Bitmap by lazy {
        val resources = context.resources

        val largeIconHeight =
            resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val largeIconWidth =
            resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)

        val bitmap = Bitmap.createBitmap(largeIconWidth, largeIconHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val xCenter = largeIconWidth / 2
        val yCenter = largeIconHeight / 2
        // The smaller half-side is used so the circle fits inside the bitmap; a 64x48 icon gives a
        // radius of 24.
        val radius = if (xCenter <= yCenter) xCenter else yCenter

        val paint = Paint()
        paint.color = provideBrandColor()
        // Below Lollipop, the whole rectangle is filled with the brand color instead of drawing a
        // circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(xCenter.toFloat(), yCenter.toFloat(), radius.toFloat(), paint)
        } else {
            canvas.drawRect(
                0f, 0f,
                largeIconWidth.toFloat(), largeIconHeight.toFloat(),
                paint
            )
        }
        val iconBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.ic_notification
        )
        // Filtering is off, so the scaled icon keeps hard pixel edges.
        val scaledIcon = Bitmap.createScaledBitmap(
            iconBitmap, (largeIconWidth * 0.65).toInt(),
            (largeIconHeight * 0.65).toInt(), false
        )
        canvas.drawBitmap(
            scaledIcon,
            ((canvas.width - scaledIcon.width) / 2).toFloat(),
            ((canvas.height - scaledIcon.height) / 2).toFloat(),
            null
        )
        bitmap
    }

    /**
     * Chat ids whose messages get no notification. unregisterChat adds to this set and
     * registerChat removes from it; it lives in memory only.
     */
    private val excludedChatIds = HashSet<String>()
    /**
     * Ids of chat messages already shown, so a message delivered twice, for example through both
     * post overloads, is notified once. Nothing ever removes from this set.
     */
    private val receivedMessageIds = HashSet<Int>()

    fun post(remoteMessage: Map<String, String>?) {
        // A null or empty map posts nothing.
        if (remoteMessage.isNullOrEmpty()) {
            return
        }

        // A missing or non-numeric type makes parseInt throw NumberFormatException, and the
        // exception leaves post.
        val notificationType = Integer.parseInt(remoteMessage[TYPE_EXTRA])
        if (notificationType == NotificationIds.NEW_CHAT_MESSAGE) {
            val chatMessage = parseJsonField(
                remoteMessage[CHAT_MESSAGE_EXTRA],
                ChatMessage::class.java
            )
            // A payload that Gson cannot parse, or a missing chatMessage field, gives null, and
            // nothing is posted.
            if (chatMessage != null) {
                postChatMessage(chatMessage)
            }
        } else {
            val data = remoteMessage[DATA_EXTRA]
            val id = remoteMessage[ID_EXTRA]

            Timber.d("post notificationId=$notificationType, data=$data, id=$id")

            show(notificationType, data, id)
        }
    }

    fun post(bundle: Bundle?) {
        Timber.d("post $bundle")
        if (bundle == null) {
            return
        }

        // bundle.getString returns null for a missing type, and parseInt rejects that with
        // NumberFormatException.
        val notificationType = Integer.parseInt(bundle.getString(TYPE_EXTRA))
        if (notificationType == NotificationIds.NEW_CHAT_MESSAGE) {
            val chatMessage = parseJsonField(
                bundle.getString(CHAT_MESSAGE_EXTRA),
                ChatMessage::class.java
            )
            if (chatMessage != null) {
                postChatMessage(chatMessage)
            }
        } else {
            val data = bundle.getString(DATA_EXTRA)
            val id = bundle.getString(ID_EXTRA)

            Timber.d("post notificationId=$notificationType, data=$data, id=$id")

            show(notificationType, data, id)
        }
    }

    private fun show(notificationId: Int, data: String?, id: String?) {
        // From API 26 on, a channel must exist before notify; creating it again under the same id
        // keeps the existing channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // createBasicNotification adds the drawn logo only for GEEK_TRACKER_MESSAGE; every other
        // setting here applies to all non-chat types.
        val notificationBuilder = createBasicNotification(notificationId)
            .setContentTitle(context.getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_notification_bell)
            .setStyle(NotificationCompat.BigTextStyle().bigText(data))
            .setContentText(data)
            .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setChannelId(CHANNEL)
            .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))

        // These builds swap in their own small and large icons, which replaces any large icon set
        // by createBasicNotification.
        if (appConfigStorage.isKramerApp) {
            notificationBuilder.setSmallIcon(R.drawable.ic_kramer_notification_small)
                .setLargeIcon(getKramerLargeIcon())
        }
        // The type doubles as the notification id, so a new push of the same type replaces the
        // earlier one, while different types stack.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Gson returns null for null input, and any parse exception is logged and also turned into
     * null, so callers only need a null check.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfType)
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }

    fun postChatMessage(message: ChatMessage) {
        // The unread counter rises before any filtering, so own messages and messages in excluded
        // chats still count.
        message.conversationId?.let {
            unreadMessagesConfig.increaseCounter(it)
        }
        // A null conversationId is never in the set, so such messages pass this check.
        if (message.isOwn() || message.conversationId in excludedChatIds) {
            return
        }
        // No stored account, or no account settings, counts as notifications turned off.
        val showNotifications = accountManager.restoreAccount()
            ?.accountSettings?.showNotifications ?: false
        if (showNotifications) {
            show(message)
        }
    }

    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        // Only GEEK_TRACKER_MESSAGE gets a large icon here, and the lazy logo is first drawn at
        // that point.
        when (notificationId) {
            NotificationIds.GEEK_TRACKER_MESSAGE -> {
                builder.setLargeIcon(geekAppsLogo)
            }
        }
        return builder
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")
        if (receivedMessageIds.contains(message.id)) {
            Timber.d("message has already been shown")
            return
        }
        // The id is recorded before the image load, so a failed load still stops the same message
        // from being shown again.
        receivedMessageIds.add(message.id)
        val partner = message.owner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder = NotificationCompat.Builder(context)
            .setContentTitle(partner.fullName)
            .setSmallIcon(R.drawable.ic_message)
            .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
            .setContentText(message.body)
            .setAutoCancel(true)
            .setChannelId(CHANNEL)
            .setContentIntent(chatNotificationContentPendingIntent(message))
            .setSound(defaultSoundUri)

        // Picasso's get() loads synchronously, so this must run off the main thread. On
        // IOException the notification is posted without the large icon.
        try {
            notificationBuilder.setLargeIcon(
                Picasso.get()
                    .load(imageUrl(partner.imageName))
                    .get()
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        notificationManager.notify(CHAT_NOTIFICATION_ID, notificationBuilder.build())
    }

    /**
     * Removes the chat from the excluded set, so its messages produce notifications again.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    /**
     * Adds the chat to the excluded set; postChatMessage still counts that chat's messages as
     * unread but shows none of them.
     */
    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    private fun getKramerLargeIcon(): Bitmap = with(context.resources) {
        // The decoder ignores requested sizes, so the decoded icon is scaled to the system's.
        Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(this, R.drawable.ic_kramer_notification_large),
            getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
            getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
            true
        )
    }

    /**
     * FLAG_ONE_SHOT lets the intent be sent only once; the notification id as request code keeps
     * each notification's own extras. CLEAR_TOP drops any activities above an existing MenuActivity.
     */
    private fun pushNotificationContentPendingIntent(
        notificationId: Int,
        data: String?,
        id: String?
    ): PendingIntent {
        val openIntent = Intent(context, MenuActivity::class.java).apply {
            putExtras(MenuActivity.createNotificationExtras(notificationId, data, id))
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, notificationId,
            openIntent, PendingIntent.FLAG_ONE_SHOT
        )
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java).apply {
            action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
            // The whole ChatMessage travels as an extra, so it must be Parcelable or Serializable
            // for putExtra to accept it.
            putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        }
        // Request code 0 with FLAG_CANCEL_CURRENT means each new chat notification cancels the
        // PendingIntent of the previous one, in line with the shared CHAT_NOTIFICATION_ID.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * The menu config is read on every call, so a color change shows in the next notification's
     * lights, while the lazy logo keeps the color of its first use.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        val config = menuConfigStorage.menuConfig
        return config.parsedColor()
    }

    companion object {
        /**
         * Blink pattern passed to setLights for both kinds of notification.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
        /**
         * Chat and non-chat notifications share this one channel, which is registered with high
         * importance.
         */
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
    }
}

/*
 * Sets the footer state of a chat message. An unsent message shows only the retry button. Any
 * other message hides retry, shows its formatted creation time, and puts a status icon at the
 * start of the date view. Sent gets a plain icon and seen gets a tinted one. Any other status,
 * including null, clears the icon.
 */
package com.ralvevex.app3885.recycler.util

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.MessageStatus
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.util.getDefaultTime
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.setVisible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        // The NOT_SENT branch hides the date view but leaves its text and icon from the previous
        // binding untouched.
        if (status == MessageStatus.NOT_SENT) {
            retryButton.setVisible(true)
            messageDate.setVisible(false)
        } else {
            retryButton.setVisible(false).also { messageDate.setVisible(true) }
            messageDate.text = getDefaultTime(model.createdOn)
            setMessageDate(status, messageDate, brandColor)
        }
    }

    /**
     * Each branch replaces all four compound drawables, so an icon from an earlier binding never
     * stays behind.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        when (status) {
            MessageStatus.SENT -> messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            MessageStatus.SEEN -> {
                // The "seen" icon is tinted with the brand color
                val messageDrawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                messageDrawable.colorizeDrawable(brandColor)
                messageDate.setCompoundDrawablesWithIntrinsicBounds(messageDrawable, null, null, null)
            }
            else -> messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}

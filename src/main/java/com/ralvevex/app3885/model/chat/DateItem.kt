package com.ralvevex.app3885.model.chat

import java.util.Date

/**
 * Date header row of the chat room list.
 */
data class DateItem(val date: Date) : ListItem {
    override fun getType(): Int = 0
}

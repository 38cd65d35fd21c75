package com.ralvevex.app3885.model.chat

/**
 * NOT_SENT marks a local message that the server has not accepted yet.
 */
enum class MessageStatus {
    NOT_SENT,
    SENT,
    SEEN
}

package com.ralvevex.app3885.model.chat

/**
 * SIMPLE is text and attachments; LOCATION carries a location.
 */
enum class MessageType {
    SIMPLE,
    LOCATION
}

package com.ralvevex.app3885.fragment.chat.room

/**
 * How a chat message bubble joins its neighbours from the same sender.
 */
enum class BackgroundType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}

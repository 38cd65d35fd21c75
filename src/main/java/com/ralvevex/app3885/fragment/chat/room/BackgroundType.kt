package com.ralvevex.app3885.fragment.chat.room

/**
 * Marked internal, so only this module can use these four values.
 */
internal enum class BackgroundType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}

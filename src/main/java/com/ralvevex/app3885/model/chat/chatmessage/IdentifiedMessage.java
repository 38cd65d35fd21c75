package com.ralvevex.app3885.model.chat.chatmessage;

/**
 * The server id of a chat message and whether the logged-in user wrote it. Declared in Java so
 * that Kotlin callers may use both getId()/isOwn() and the id/isOwn properties.
 */
public interface IdentifiedMessage {
    int getId();

    boolean isOwn();
}

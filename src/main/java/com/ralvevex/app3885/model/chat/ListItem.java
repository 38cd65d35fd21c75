package com.ralvevex.app3885.model.chat;

/**
 * A row of the chat room list: type 0 is a date header (DateItem), type 1 a chat message.
 */
public interface ListItem {
    int getType();
}

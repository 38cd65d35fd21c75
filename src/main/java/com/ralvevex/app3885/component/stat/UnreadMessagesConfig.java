/*
 * Tracks unread chats as a set of conversation ids in SharedPreferences. The counter is the size
 * of the set, so marking the same chat twice leaves it unchanged: two messages in one chat count
 * as 1.
 */
package com.ralvevex.app3885.component.stat;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of the chats that have unread messages; the counter is the number of such chats.
 */
public class UnreadMessagesConfig {

    private static final String UNREAD_CHATS_PREF = "com.ralvevex.app3885::UNREAD_CHATS_PREF";

    private final SharedPreferences sharedPreferences;

    public UnreadMessagesConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public int getUnreadCounter() {
        return getUnreadChats().size();
    }

    public void increaseCounter(String conversationId) {
        Set<String> chats = getUnreadChats();
        chats.add(conversationId);
        store(chats);
    }

    public void removeUnreadChat(String conversationId) {
        Set<String> chats = getUnreadChats();
        // Removing an id that is not in the set just stores the same set again.
        chats.remove(conversationId);
        store(chats);
    }

    public void clearUnreadCounter() {
        sharedPreferences.edit().remove(UNREAD_CHATS_PREF).apply();
    }

    private Set<String> getUnreadChats() {
        // The set returned by getStringSet must not be modified, so it is copied before any add or
        // remove and then stored as a new set.
        return new HashSet<>(sharedPreferences.getStringSet(UNREAD_CHATS_PREF, new HashSet<String>()));
    }

    private void store(Set<String> chats) {
        sharedPreferences.edit().putStringSet(UNREAD_CHATS_PREF, chats).apply();
    }
}

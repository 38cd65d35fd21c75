/*
 * Stores chat messages waiting to be retried in the default Realm, grouped by conversation id. add
 * writes inside one transaction. It creates the conversation's table the first time and appends to
 * it on later calls. toValuesList turns the stored rows back into ChatMessage objects, in list
 * order. Each instance holds its own Realm from construction until close, so it must be used on
 * the thread that created it and then closed.
 */
package com.ralvevex.app3885.db.repository.chat;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.chat.RChatMessage;
import com.ralvevex.app3885.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app3885.db.repository.OneToManyRepository;
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    /**
     * Opened in the constructor and released only by close; every query and write in this class
     * goes through it.
     */
    private final Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(final String key, final ChatMessage value) {
        Timber.d("add, key " + key + ", value "+ value);
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        // The lookup runs after beginTransaction, so the existence check and the write that
        // follows see the same state.
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        Timber.d("add, existingTable "+ existingTable);
        if (existingTable == null) {
            RChatRetryMessageTable rChatRetryMessageTable = new RChatRetryMessageTable();
            rChatRetryMessageTable.setConversationId(key);

            RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, value);
            rChatRetryMessageTable.getRetryMessages().add(rRetryMessage);

            Timber.d("add, execute, retryMessages isManaged "+rChatRetryMessageTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged "+rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable "+rChatRetryMessageTable);
            mRealm.copyToRealmOrUpdate(rChatRetryMessageTable);
        } else {
            Timber.d("existing table " + existingTable);
            RChatRetryMessageTable rChatRetryMessageTable = existingTable;
            rChatRetryMessageTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, value));
        }
        mRealm.commitTransaction();
    }

    @Override
    public void remove(ChatMessage value) {
        // Matches stored messages on randomId alone, so no conversation key is taken.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    @Override
    public void update(ChatMessage value) { }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        List<ChatMessage> messages = new ArrayList<>();
        RChatRetryMessageTable rRetryMessageTable = findRChatRetryMessageTable(key);
        // An unknown conversation id gives an empty list rather than null.
        if (rRetryMessageTable != null && rRetryMessageTable.getRetryMessages() != null) {
            for (RChatMessage message : rRetryMessageTable.getRetryMessages()) {
                messages.add(message.fromRealm(message));
            }
        }
        return messages;
    }

    /**
     * Returns the first table whose conversationId equals the key, or null when there is none; add
     * relies on that null to decide whether to create a table.
     */
    private RChatRetryMessageTable findRChatRetryMessageTable(String key) {
        return mRealm.where(RChatRetryMessageTable.class).equalTo("conversationId", key).findFirst();
    }
}

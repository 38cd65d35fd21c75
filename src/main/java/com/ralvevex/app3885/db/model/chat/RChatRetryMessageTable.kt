package com.ralvevex.app3885.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The messages of one conversation that wait to be sent again.
 */
open class RChatRetryMessageTable(
        @PrimaryKey
        var conversationId: String? = null,
        var retryMessages: RealmList<RChatMessage> = RealmList()
) : RealmObject()

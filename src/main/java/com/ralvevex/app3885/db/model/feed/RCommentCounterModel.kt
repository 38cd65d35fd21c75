package com.ralvevex.app3885.db.model.feed

import io.realm.RealmObject

/**
 * The comment count of a post (feedId) after its comments screen, kept until the news feed shows
 * it.
 */
open class RCommentCounterModel(
        var feedId: Int = 0,
        var commentCount: Int = 0
) : RealmObject()

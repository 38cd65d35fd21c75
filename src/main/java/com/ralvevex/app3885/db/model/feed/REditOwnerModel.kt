package com.ralvevex.app3885.db.model.feed

import io.realm.RealmObject

/**
 * New name and pictures of a post owner (id) after a profile edit, kept until the news feed shows
 * them. A null value did not change.
 */
open class REditOwnerModel(
        var id: Int = 0,
        var userName: String? = null,
        var imageName: String? = null,
        var coverImageName: String? = null
) : RealmObject()

package com.ralvevex.app3885.db.model.feed

import com.ralvevex.app3885.db.model.RealmConvertAdapter
import com.ralvevex.app3885.db.model.storageGson
import com.ralvevex.app3885.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A post just written, kept until the news feed shows it: its id and its JSON form.
 */
open class RFeedModel(
        var id: Int = 0,
        var json: String? = null
) : RealmObject(), RealmConvertAdapter<FeedModel> {

    /** Writes the post into the Realm (inside the caller's transaction). */
    override fun toRealmObject(realm: Realm, origin: FeedModel): RFeedModel =
            realm.copyToRealm(RFeedModel(origin.id, storageGson.toJson(origin)))

    override fun fromRealm(realmObject: RealmObject?): FeedModel? =
            (realmObject as RFeedModel?)?.json?.let { storageGson.fromJson(it, FeedModel::class.java) }
}

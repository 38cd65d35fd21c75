package com.ralvevex.app3885.db.model.feed

import com.ralvevex.app3885.db.model.RealmConvertAdapter
import com.ralvevex.app3885.db.model.storageGson
import com.ralvevex.app3885.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * An edited post, kept until the news feed updates it: its id and its JSON form.
 */
open class REditFeedModel(
        var id: Int = 0,
        var json: String? = null
) : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    /** Writes the edit into the Realm (inside the caller's transaction). */
    override fun toRealmObject(realm: Realm, origin: EditFeedModel): REditFeedModel =
            realm.copyToRealm(REditFeedModel(origin.id, storageGson.toJson(origin)))

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? =
            (realmObject as REditFeedModel?)?.json?.let { storageGson.fromJson(it, EditFeedModel::class.java) }
}

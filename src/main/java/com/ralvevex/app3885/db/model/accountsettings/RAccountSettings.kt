package com.ralvevex.app3885.db.model.accountsettings

import com.ralvevex.app3885.db.model.RealmConvertAdapter
import com.ralvevex.app3885.db.model.storageGson
import com.ralvevex.app3885.model.account.AccountSettings
import io.realm.Realm
import io.realm.RealmObject

/**
 * The device's account settings, stored as their JSON form.
 */
open class RAccountSettings(
        var json: String? = null
) : RealmObject(), RealmConvertAdapter<AccountSettings> {

    /** Writes the settings into the Realm (inside the caller's transaction). */
    override fun toRealmObject(realm: Realm, origin: AccountSettings): RAccountSettings =
            realm.copyToRealm(RAccountSettings(storageGson.toJson(origin)))

    override fun fromRealm(realmObject: RealmObject?): AccountSettings? =
            (realmObject as RAccountSettings?)?.json?.let { storageGson.fromJson(it, AccountSettings::class.java) }
}

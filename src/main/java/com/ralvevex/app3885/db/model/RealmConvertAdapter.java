/*
 * Maps one model type to and from its Realm object form.
 */
package com.ralvevex.app3885.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {
    RealmObject toRealmObject(Realm realm, T origin);

    T fromRealm(RealmObject object);
}

package com.ralvevex.app3885.db.specification;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * A Specification that runs as a Realm query.
 */
public interface RealmSpecification extends Specification {
    <R extends RealmObject> RealmResults<R> toRealmResults(Realm realm);
}

/*
 * Stand-in of Realm's io.realm.RealmObject for this machine, where Realm's native library can't
 * run. A managed object is the instance the in-memory store holds; deleteFromRealm removes it
 * from its table and from every stored RealmList.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm.Store store;

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return store == null || store.contains(this);
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(this);
    }
}

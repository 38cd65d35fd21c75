/*
 * Stand-in of Realm's io.realm.RealmResults for this machine, where Realm's native library can't
 * run: the stored objects that matched a query, in insertion order.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        for (E item : items) {
            ((RealmObject) item).deleteFromRealm();
        }
        items.clear();
        return true;
    }
}

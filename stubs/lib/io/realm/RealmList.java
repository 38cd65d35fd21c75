/*
 * Stand-in of Realm's io.realm.RealmList for this machine, where Realm's native library can't
 * run. An unmanaged list is a plain list; a managed one belongs to a stored object, and adding an
 * unmanaged object to it copies that object into the Realm first (inside a write transaction).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    transient Realm.Store store;

    public RealmList() {
    }

    public boolean isManaged() {
        return store != null;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkInTransaction();
        }
        modCount++;
        return items.remove(index);
    }

    private E managed(E element) {
        if (store != null) {
            store.checkInTransaction();
            if (element instanceof RealmObject && !((RealmObject) element).isManaged()) {
                return store.copy(element, false);
            }
        }
        return element;
    }
}

/*
 * Helpers that move data between plain model objects and Realm objects through a
 * RealmConvertAdapter. Reads such as query, toList, first and the list converters turn each Realm
 * object into a model with fromRealm, and writes hand each model with the Realm to toRealmObject.
 * Every add and remove opens and commits its own transaction on the passed Realm. Realm does not
 * allow nested transactions, so these methods must not be called while that Realm is already in
 * one. fillRealmList is the exception and opens none.
 */
package com.ralvevex.app3885.db;

import com.ralvevex.app3885.db.model.RealmConvertAdapter;
import com.ralvevex.app3885.db.specification.RealmSpecification;
import com.ralvevex.app3885.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    @SuppressWarnings("unchecked")
    public static <T extends RealmObject, R> void fillRealmList(Realm realm,
                                                                RealmList<T> realmCartOptionModels,
                                                                List<R> options,
                                                                RealmConvertAdapter<R> adapter) {
        // A null options list is treated as empty and leaves the target list untouched.
        if (options != null) {
            for (R cartOption : options) {
                // No transaction is started here, so a caller filling a managed list must already
                // be inside one.
                realmCartOptionModels.add((T) adapter.toRealmObject(realm, cartOption));
            }
        }
    }

    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> list, RealmConvertAdapter<T> adapter) {
        List<T> result = new ArrayList<>();
        for (R object : list) {
            result.add(adapter.fromRealm(object));
        }
        return result;
    }

    /**
     * Same as createListFromRealmList but typed as ArrayList for callers that need the concrete
     * class; element order follows the RealmList.
     */
    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> list, RealmConvertAdapter<T> adapter) {
        ArrayList<T> result = new ArrayList<>();
        for (R object : list) {
            result.add(adapter.fromRealm(object));
        }
        return result;
    }

    /**
     * toRealmObject runs inside the transaction, so whatever it writes into realm is committed
     * together; the RealmObject it returns is not used.
     */
    public static <T> void add(Realm realm,
                               T object,
                               RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        adapter.toRealmObject(realm, object);
        realm.commitTransaction();
    }

    /**
     * copyToRealm stores a copy and returns it; that copy is discarded, so the caller's object
     * stays unmanaged.
     */
    public static void add(Realm realm, RealmObject object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    /**
     * Deletes only the first match; when nothing matches, no transaction is opened at all.
     */
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        R object = query.findFirst();
        if (object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * A null object is ignored without starting a transaction.
     */
    public static void remove(Realm realm, RealmObject object) {
        if (object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Removes at most one row: if two rows have fieldName equal to fieldValue, only the one
     * findFirst returns is deleted.
     */
    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String fieldName, String fieldValue) {
        remove(realm, realm.where(clazz).equalTo(fieldName, fieldValue));
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String fieldName, int fieldValue) {
        remove(realm, realm.where(clazz).equalTo(fieldName, fieldValue));
    }

    @SuppressWarnings("unchecked")
    public static <T, R extends RealmObject> List<T> query(Realm realm,
                                                           Specification specification,
                                                           RealmConvertAdapter<T> clazz) {
        // Every Specification passed here must be a RealmSpecification, or the cast throws
        // ClassCastException; the result list is presized to the match count.
        RealmResults<R> realmResults = ((RealmSpecification) specification).toRealmResults(realm);
        List<T> result = new ArrayList<>(realmResults.size());
        for (R object : realmResults) {
            result.add(clazz.fromRealm(object));
        }
        return result;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm,
                                                            Class<R> clazz,
                                                            RealmConvertAdapter<T> adapter) {
        // Loads every object of clazz and converts them in Realm's result order.
        RealmResults<R> realmResults = realm.where(clazz).findAll();
        List<T> result = new ArrayList<>(realmResults.size());
        for (R object : realmResults) {
            result.add(adapter.fromRealm(object));
        }
        return result;
    }

    public static <T, R extends RealmObject> T first(Realm realm,
                                                     Class<R> clazz,
                                                     RealmConvertAdapter<T> adapter) {
        // findFirst yields null when the class has no rows, and that null goes straight to
        // adapter.fromRealm, so the adapter decides what an empty table returns.
        return adapter.fromRealm(realm.where(clazz).findFirst());
    }

    /**
     * Unlike the other writers, this uses executeTransaction, which commits when execute returns
     * and cancels the transaction if it throws.
     */
    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> clazz) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                RealmResults<R> results = r.where(clazz).findAll();
                results.deleteAllFromRealm();
            }
        });
    }

    /**
     * Returns the managed object itself, or null when none exists; it stays tied to realm and
     * cannot be read after realm is closed.
     */
    public static <R extends RealmObject> R first(Realm realm, Class<R> clazz) {
        return realm.where(clazz).findFirst();
    }

}

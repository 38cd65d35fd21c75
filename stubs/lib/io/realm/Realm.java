/*
 * Stand-in of the Realm database (io.realm.Realm) for this machine, where Realm's native library
 * can't run. Each configuration name has one in-memory store, kept under the files folder of the
 * context given to init as Realm keeps its file, shared by every Realm instance that opens it: tables of managed objects, one write lock, real copies into and out of the store,
 * field-value queries by reflection, deletes that also drop the object from stored RealmLists,
 * and transactions whose cancel restores the state they began with.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static volatile boolean initialized;
    private static volatile java.io.File directory;
    private static volatile RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            String file = new java.io.File(directory, configuration.getRealmFileName()).getPath();
            Store existing = STORES.get(file);
            if (existing == null) {
                existing = new Store();
                STORES.put(file, existing);
            }
            store = existing;
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        directory = context.getFilesDir();
        initialized = true;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder().build();
            defaultConfiguration = configuration;
        }
        // Each call builds a new instance over the shared store. Realm instead returns the same
        // reference-counted instance when it is asked again on one thread.
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && store.lock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.lock.lock();
        store.snapshot = store.takeSnapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.snapshot = null;
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.restore(store.snapshot);
        store.snapshot = null;
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E> E copyToRealm(E object) {
        checkInTransaction();
        return store.copy(object, false);
    }

    public <E> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copy(object, true);
    }

    public void insert(RealmObject object) {
        checkInTransaction();
        store.copy(object, false);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (store.lock.isHeldByCurrentThread()) {
            cancelTransaction();
        }
        closed = true;
    }

    void checkOpen() {
        // Only the closed flag is checked here. Realm also throws IllegalStateException when an
        // instance is used on a thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        store.checkInTransaction();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // ---- reflection helpers ----

    static Field findField(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects of one configuration, shared by all Realm instances that open it. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        Snapshot snapshot;

        void checkInTransaction() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        @SuppressWarnings("unchecked")
        synchronized <E> List<E> table(Class<E> clazz) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table);
        }

        synchronized boolean contains(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                for (RealmObject stored : table) {
                    if (stored == object) {
                        return true;
                    }
                }
            }
            return false;
        }

        <E> E copy(E object, boolean update) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            synchronized (this) {
                return copy(object, update, new IdentityHashMap<Object, Object>());
            }
        }

        @SuppressWarnings("unchecked")
        private <E> E copy(E source, boolean update, IdentityHashMap<Object, Object> done) {
            if (!(source instanceof RealmObject)) {
                throw new IllegalArgumentException("Only RealmObjects can be copied into Realm: " + source.getClass());
            }
            RealmObject realmSource = (RealmObject) source;
            if (realmSource.store == this) {
                return source;
            }
            Object already = done.get(source);
            if (already != null) {
                return (E) already;
            }
            Class<?> clazz = source.getClass();
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            RealmObject target = null;
            Field primaryKey = primaryKey(clazz);
            if (primaryKey != null) {
                Object key = read(primaryKey, source);
                for (RealmObject stored : table) {
                    if (Objects.equals(read(primaryKey, stored), key)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + key + " .(" + clazz.getSimpleName() + ")");
                        }
                        target = stored;
                        break;
                    }
                }
            }
            boolean isNew = target == null;
            if (isNew) {
                target = newInstance(clazz);
            }
            done.put(source, target);
            for (Field field : persistedFields(clazz)) {
                Object value = read(field, source);
                if (value instanceof RealmObject) {
                    value = copy(value, update, done);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.items.add(item instanceof RealmObject ? copy(item, update, done) : item);
                    }
                    list.store = this;
                    value = list;
                }
                write(field, target, value);
            }
            if (isNew) {
                // The stored object is a plain instance whose fields can still be set directly at
                // any time. Realm's managed objects throw IllegalStateException when changed
                // outside a write transaction.
                target.store = this;
                table.add(target);
            }
            return (E) target;
        }

        synchronized void delete(RealmObject object) {
            checkInTransaction();
            List<RealmObject> table = tables.get(object.getClass());
            if (table == null || !removeIdentity(table, object)) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            for (List<RealmObject> other : tables.values()) {
                for (RealmObject stored : other) {
                    for (Field field : persistedFields(stored.getClass())) {
                        Object value = read(field, stored);
                        if (value instanceof RealmList) {
                            removeIdentity(((RealmList<?>) value).items, object);
                        }
                    }
                }
            }
        }

        private static boolean removeIdentity(List<?> list, Object object) {
            boolean removed = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == object) {
                    list.remove(i);
                    removed = true;
                }
            }
            return removed;
        }

        private static RealmObject newInstance(Class<?> clazz) {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + clazz, e);
            }
        }

        synchronized Snapshot takeSnapshot() {
            Snapshot snapshot = new Snapshot();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                snapshot.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    List<Field> fields = persistedFields(object.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = read(fields.get(i), object);
                        if (value instanceof RealmList) {
                            snapshot.lists.put((RealmList<?>) value, new ArrayList<Object>(((RealmList<?>) value).items));
                        }
                        values[i] = value;
                    }
                    snapshot.values.put(object, values);
                }
            }
            return snapshot;
        }

        @SuppressWarnings("unchecked")
        synchronized void restore(Snapshot snapshot) {
            tables.clear();
            tables.putAll(snapshot.tables);
            for (Map.Entry<RealmObject, Object[]> entry : snapshot.values.entrySet()) {
                List<Field> fields = persistedFields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), entry.getKey(), entry.getValue()[i]);
                }
            }
            for (Map.Entry<RealmList<?>, List<Object>> entry : snapshot.lists.entrySet()) {
                List<Object> items = (List<Object>) entry.getKey().items;
                items.clear();
                items.addAll(entry.getValue());
            }
        }
    }

    static final class Snapshot {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final IdentityHashMap<RealmObject, Object[]> values = new IdentityHashMap<>();
        final IdentityHashMap<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();
    }
}

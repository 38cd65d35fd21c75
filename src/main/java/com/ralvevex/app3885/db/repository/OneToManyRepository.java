package com.ralvevex.app3885.db.repository;

import java.io.Closeable;
import java.util.List;

/**
 * Stores, per key, a list of values.
 */
public interface OneToManyRepository<K, V> extends Closeable {

    void add(K key, V value);

    void remove(V value);

    void update(V value);

    List<V> toValuesList(K key);
}

/*
 * Base for single-type stores: add and remove are required, close comes from Closeable, and
 * update, first, toList and query default to a no-op or null.
 */
package com.ralvevex.app3885.db.repository;

import com.ralvevex.app3885.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public abstract void add(T object);

    public abstract void remove(T object);

    @SuppressWarnings("UnusedParameters")
    public void update(T object) {
    }

    public T first() {
        return null;
    }

    public List<T> toList() {
        return null;
    }

    public List<T> query(Specification specification) {
        return null;
    }
}

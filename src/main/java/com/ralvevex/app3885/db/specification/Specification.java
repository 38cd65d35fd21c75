package com.ralvevex.app3885.db.specification;

/**
 * A query over a repository's stored objects.
 */
public interface Specification {
}

package com.ralvevex.app3885.util

/**
 * Interface which declare method reset() for resettable lazy use.
 */

interface Resettable {

    /**
     * Drops the cached value so the next access computes it again.
     */
    fun reset()

}

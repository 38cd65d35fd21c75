/*
 * Returns true when tagToCompare equals any given tag, and false when no tags are given.
 */
package com.ralvevex.app3885.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    tags.forEach {
        if (tagToCompare == it) return true
    }
    return false
}

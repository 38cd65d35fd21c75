package com.ralvevex.app3885.util.extension

/**
 * True for a null or an empty collection.
 */
fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || this.isEmpty()

fun notNullNorEmpty(collection: Collection<*>?): Boolean = !collection.isEmptyOrNullCollection()

/**
 * The collection itself when it has elements, otherwise null.
 */
@JvmName("takeCollectionIfNotNullNorEmpty")
fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = if (this.isEmptyOrNullCollection()) null else this

fun <T : Collection<*>> takeIfNotNullNorEmpty(collection: T?): T? = collection.takeIfNotNullNorEmpty()

/**
 * The string itself when it has characters, otherwise null.
 */
@JvmName("takeStringIfNotNullNorEmpty")
fun String?.takeIfNotNullNorEmpty(): String? = if (this.isNullOrEmpty()) null else this

fun takeIfNotNullNorEmpty(text: String?): String? = text.takeIfNotNullNorEmpty()

/**
 * A copy whose iteration order goes from the largest value to the smallest, e.g. {A=1, B=3}
 * gives {B=3, A=1}. Equal values keep their previous relative order.
 */
fun <K, V : Comparable<V>> HashMap<K, V>.sortHashMapByValue(): HashMap<K, V> {
    val sorted = LinkedHashMap<K, V>()
    entries.sortedByDescending { it.value }.forEach { sorted[it.key] = it.value }
    return sorted
}

/*
 * Collects delegates, which register on first access, and on reset resets each one and then
 * forgets them all, so a delegate registers again the next time it is read.
 */
package com.ralvevex.app3885.util

import java.util.LinkedList

/**
 * Manager which keeps registered Resettable delegates and resets them together.
 */
class ResettableLazyManager {

    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            for (managed in managedDelegates) {
                managed.reset()
            }
            managedDelegates.clear()
        }
    }
}

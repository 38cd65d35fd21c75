package com.ralvevex.app3885.util

import kotlin.reflect.KProperty

/**
 * Extended Lazy object which implementing Resettable, also saves own data about object which controll it (manager)
 */
class ResettableLazy<PROPTYPE>(val manager: ResettableLazyManager,  val init: () -> PROPTYPE)
    : Resettable {

    /**
     * Volatile so a holder swapped by reset() is seen by threads reading the value.
     */
    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE {
        return lazyHolder.value
    }

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    fun makeInitBlock(): Lazy<PROPTYPE> {
        // Registration happens inside the lazy block, so only values actually read get reset.
        // After a reset, the next read registers the delegate again.
        return lazy {
            // Registers this delegate with the manager on first access.
            manager.register(this@ResettableLazy)
            init()
        }
    }
}

/*
 * An empty marker class whose instances carry nothing and use reference equality.
 */
package com.ralvevex.app3885.model.eventbus.shop

class PurchaseDeletedEvent {
}

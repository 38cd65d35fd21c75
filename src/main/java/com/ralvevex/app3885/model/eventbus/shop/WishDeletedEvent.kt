/*
 * An empty marker class with no fields, so every instance carries the same information.
 */
package com.ralvevex.app3885.model.eventbus.shop

class WishDeletedEvent {
}

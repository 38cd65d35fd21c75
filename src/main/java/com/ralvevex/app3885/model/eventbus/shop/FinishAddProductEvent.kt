/*
 * An empty marker class whose braces hold no members or state.
 */
package com.ralvevex.app3885.model.eventbus.shop

class FinishAddProductEvent {
}

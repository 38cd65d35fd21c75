/*
 * Lets an implementer report whether the drawer option is enabled.
 */
package com.ralvevex.app3885.fragment.interfaces

interface OnDrawerOptionEnabled {
    fun isDrawerEnabled(): Boolean
}

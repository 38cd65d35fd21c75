/*
 * Factory that creates a ResettableLazy delegate bound to the given manager.
 */
@file:JvmName("ResettableLazyKt")

package com.ralvevex.app3885.util

fun <PROPTYPE> resettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE) = ResettableLazy(manager, init)

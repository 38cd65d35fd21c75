/*
 * The two values an Account's gender can take; MALE is the default there.
 */
package com.ralvevex.app3885.model.account.acountmodel

enum class Gender {
    MALE, FEMALE
}

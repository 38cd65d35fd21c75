/*
 * A bodiless marker class with no state, so a receiver can only check its type.
 */
package com.ralvevex.app3885.model.eventbus.profile

class UserLoggedOutEvent

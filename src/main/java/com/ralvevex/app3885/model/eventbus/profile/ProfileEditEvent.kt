/*
 * An empty marker class with no fields, so only its type tells it apart from other classes.
 */
package com.ralvevex.app3885.model.eventbus.profile

class ProfileEditEvent {
}

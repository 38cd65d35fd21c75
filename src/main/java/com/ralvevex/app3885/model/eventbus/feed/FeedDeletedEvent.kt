/*
 * Declares no fields, so an instance carries only its type, with no FeedModel as FeedDeleteEvent
 * has, and compares by reference.
 */
package com.ralvevex.app3885.model.eventbus.feed

class FeedDeletedEvent

/*
 * Wraps Coordinates in a data class, so events with equal coordinates compare equal.
 */
package com.ralvevex.app3885.model.eventbus.chat

import com.ralvevex.app3885.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)

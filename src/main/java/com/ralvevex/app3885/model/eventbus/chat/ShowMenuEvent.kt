/*
 * Event class with no fields; only its type signals the request.
 */
package com.ralvevex.app3885.model.eventbus.chat

class ShowMenuEvent

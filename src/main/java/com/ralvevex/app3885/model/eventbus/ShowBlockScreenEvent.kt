package com.ralvevex.app3885.model.eventbus

/**
 * Event to show 'blocked' screen.
 * */
class ShowBlockScreenEvent

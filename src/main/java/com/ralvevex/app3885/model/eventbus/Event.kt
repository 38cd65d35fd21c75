package com.ralvevex.app3885.model.eventbus

/**
 * EventBus events
 * **/

interface Event

package com.ralvevex.app3885.model.eventbus

/**
 * Event when navigation drawer opened
 * */
class DrawerOpenedEvent

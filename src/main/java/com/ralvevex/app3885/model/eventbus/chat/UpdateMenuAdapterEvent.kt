/*
 * Empty event class; posting it carries no data beyond its type.
 */
package com.ralvevex.app3885.model.eventbus.chat

class UpdateMenuAdapterEvent

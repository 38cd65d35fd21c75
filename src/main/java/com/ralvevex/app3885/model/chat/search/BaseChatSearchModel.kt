/*
 * Common base for chat search list entries, each exposing an integer viewType.
 */
package com.ralvevex.app3885.model.chat.search

abstract class BaseChatSearchModel {

    abstract val viewType: Int

}

/*
 * Adds a fullName property combining first and last names through buildFullName.
 */
package com.ralvevex.app3885.model.chat.search.newuserconversation

import com.ralvevex.app3885.util.buildFullName

val NewUserConversationModel.fullName: String
    get() = buildFullName(firstName, lastName)

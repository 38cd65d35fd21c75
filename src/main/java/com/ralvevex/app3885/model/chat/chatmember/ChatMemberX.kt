/*
 * Adds fullName, built from first and last name by buildFullName.
 */
package com.ralvevex.app3885.model.chat.chatmember

import com.ralvevex.app3885.util.buildFullName

val ChatMember.fullName: String
    get() = buildFullName(firstName, lastName)

package com.ralvevex.app3885.util

import com.ralvevex.app3885.Configuration

/**
 * "First Last" from the parts that are set; Configuration.EMPTY_USERNAME_PLACEHOLDER when neither is.
 */
fun buildFullName(firstName: String?, lastName: String?): String {
    val fullName = listOfNotNull(firstName, lastName)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString(" ")
    return if (fullName.isEmpty()) Configuration.EMPTY_USERNAME_PLACEHOLDER else fullName
}

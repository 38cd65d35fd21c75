/*
 * Converts an Account's birthday between its text form and a Joda date, and builds the account's
 * display name.
 */
package com.ralvevex.app3885.model.account.acountmodel

import com.ralvevex.app3885.util.buildFullName
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Null when the birthday is missing or empty. Otherwise Joda's ISO parser reads it, and that
 * parser also accepts a time part.
 */
fun Account.birthdayDate(): DateTime? =
        birthday?.takeIf { it.isNotEmpty() }?.let { ISODateTimeFormat.dateTimeParser().parseDateTime(it) }

fun Account.setBirthday(date: DateTime) {
    // Stores only the date part, e.g. 1990-05-17.
    birthday = ISODateTimeFormat.date().print(date)
}

fun Account.userName(): String = buildFullName(firstName, lastName)

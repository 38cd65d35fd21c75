/*
 * Builds the display name of a profile from its first and last name using buildFullName.
 */
package com.ralvevex.app3885.model.account.userprofilemodel

import com.ralvevex.app3885.util.buildFullName

fun UserProfile.fullName(): String = buildFullName(firstName, lastName)

package com.ralvevex.app3885.util

import com.ralvevex.app3885.model.settings.AccountLanguage
import java.util.Locale

private val LANGUAGE_CODES = listOf("en", "de", "es", "fr", "it", "ru", "ar")

/**
 * The languages the user can choose for the account, each with its English name, English first.
 */
fun getLanguageCodes(): List<AccountLanguage> =
        LANGUAGE_CODES.map { AccountLanguage(it, Locale(it).getDisplayLanguage(Locale.ENGLISH)) }

/**
 * The language with the given short name ("en"), or the first of the list when none matches.
 */
fun getLanguageByShortName(shortName: String?, languages: List<AccountLanguage>): AccountLanguage =
        languages.firstOrNull { it.languageShortName.equals(shortName, ignoreCase = true) } ?: languages.first()

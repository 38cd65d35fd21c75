package com.ralvevex.app3885.util.validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app3885.R

/**
 * Rejects text that is not a phone number (see isValidCellPhone).
 */
class CellPhoneValidator(inputLayout: TextInputLayout?, editText: EditText)
    : EditTextValidator(editText, inputLayout, null, null, null) {

    override fun isTextValid(text: String): Boolean = text.isValidCellPhone()

    override fun getErrorMessageId(): Int = R.string.WRONG_PHONE_NUMBER_VALIDATION
}

private val PHONE_CHARACTERS = Regex("^\\+?[0-9 ()\\-]+$")
private const val MIN_PHONE_DIGITS = 7
private const val MAX_PHONE_DIGITS = 15

/**
 * True for an optional leading "+" followed by 7 to 15 digits, which may be grouped with spaces,
 * dashes and brackets: "+1 (555) 123-4567" passes, "12345" and "555-CALL-NOW" fail.
 */
fun String?.isValidCellPhone(): Boolean {
    val phone = this?.trim() ?: return false
    if (!PHONE_CHARACTERS.matches(phone)) return false
    val digits = phone.count { it.isDigit() }
    return digits in MIN_PHONE_DIGITS..MAX_PHONE_DIGITS
}

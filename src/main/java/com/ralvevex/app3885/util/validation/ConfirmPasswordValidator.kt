package com.ralvevex.app3885.util.validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app3885.R

/**
 * Rejects a confirmation that differs from the password. The error shows on the given layout (it
 * may be the password's own layout), or on the confirmation field when there is none. A match
 * clears only this validator's own message, so an error the password validator put on a shared
 * layout stays.
 */
class ConfirmPasswordValidator(inputLayout: TextInputLayout?,
                               private val passwordEditText: EditText,
                               confirmEditText: EditText)
    : EditTextValidator(confirmEditText, inputLayout, null, null, null) {

    override fun isValid(): Boolean {
        val message = editText.context.getString(errorMessageId)
        val isValid = isTextValid(editText.text.toString())
        if (!isValid) {
            showError(message)
        } else if (shownError?.toString() == message) {
            showError(null)
        }
        return isValid
    }

    override fun isTextValid(text: String): Boolean = text == passwordEditText.text.toString()

    override fun getErrorMessageId(): Int = R.string.PASSWORDS_DO_NOT_MATCH_VALIDATION
}

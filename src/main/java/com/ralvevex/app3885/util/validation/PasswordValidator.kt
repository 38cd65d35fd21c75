package com.ralvevex.app3885.util.validation

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app3885.R

/**
 * Rejects a password shorter than MIN_PASSWORD_LENGTH characters or one with spaces in it.
 */
class PasswordValidator @JvmOverloads constructor(
        editText: EditText,
        inputLayout: TextInputLayout? = null,
        errorView: TextView? = null,
        defaultColor: Int? = null,
        errorColor: Int? = null
) : EditTextValidator(editText, inputLayout, errorView, defaultColor, errorColor) {

    override fun isValid(): Boolean {
        val password = editText.text.toString()
        val isValid = isTextValid(password)
        showError(if (isValid) null else editText.context.getString(R.string.WRONG_PASSWORD_VALIDATION, MIN_PASSWORD_LENGTH))
        return isValid
    }

    override fun isTextValid(text: String): Boolean = text.length >= MIN_PASSWORD_LENGTH && text.none { it.isWhitespace() }

    override fun getErrorMessageId(): Int = R.string.WRONG_PASSWORD_VALIDATION

    companion object {
        const val MIN_PASSWORD_LENGTH = 6
    }
}

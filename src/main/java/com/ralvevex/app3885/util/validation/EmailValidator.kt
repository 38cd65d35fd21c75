package com.ralvevex.app3885.util.validation

import android.util.Patterns
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app3885.R

/**
 * Rejects an empty field and text that is not an e-mail address such as "name@example.com".
 */
class EmailValidator @JvmOverloads constructor(
        editText: EditText,
        inputLayout: TextInputLayout? = null,
        errorView: TextView? = null,
        defaultColor: Int? = null,
        errorColor: Int? = null
) : EditTextValidator(editText, inputLayout, errorView, defaultColor, errorColor) {

    override fun isTextValid(text: String): Boolean = text.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    override fun getErrorMessageId(): Int = R.string.WRONG_EMAIL_VALIDATION
}

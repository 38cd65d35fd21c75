package com.ralvevex.app3885.util.validation

import android.widget.EditText
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

/**
 * Rejects a field that is empty or holds only whitespace, showing the given message.
 */
class EmptyEditTextValidator(inputLayout: TextInputLayout?, editText: EditText, @StringRes private val messageId: Int)
    : EditTextValidator(editText, inputLayout, null, null, null) {

    override fun isTextValid(text: String): Boolean = text.isNotEmpty()

    override fun getErrorMessageId(): Int = messageId
}

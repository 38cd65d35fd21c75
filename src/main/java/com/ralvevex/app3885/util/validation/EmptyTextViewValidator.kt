package com.ralvevex.app3885.util.validation

import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Rejects a text view that shows no text (e.g. no choice made yet), marking it with the message.
 */
class EmptyTextViewValidator(private val textView: TextView, @StringRes private val messageId: Int) : BaseValidator() {

    override fun isValid(): Boolean {
        val isValid = textView.text.toString().isNotBlank()
        textView.error = if (isValid) null else textView.context.getString(messageId)
        return isValid
    }
}

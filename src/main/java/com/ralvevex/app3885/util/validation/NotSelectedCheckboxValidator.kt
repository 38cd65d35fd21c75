package com.ralvevex.app3885.util.validation

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Rejects an unchecked checkbox; the message shows in the error label until the box is checked.
 */
class NotSelectedCheckboxValidator(private val checkBox: CompoundButton,
                                   private val errorView: TextView,
                                   @StringRes private val messageId: Int) : BaseValidator() {

    override fun isValid(): Boolean {
        val isValid = checkBox.isChecked
        if (isValid) {
            errorView.visibility = View.GONE
        } else {
            errorView.setText(messageId)
            errorView.visibility = View.VISIBLE
        }
        return isValid
    }
}

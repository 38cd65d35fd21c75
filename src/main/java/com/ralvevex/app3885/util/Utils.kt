package com.ralvevex.app3885.util

import android.content.res.ColorStateList
import android.graphics.Color
import com.google.android.material.textfield.TextInputLayout

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(text: String?): Boolean = text == null || text.isEmpty()

    /**
     * Shows the layout's hint in grey whether the field is focused or not.
     */
    @JvmStatic
    fun setInputTextLayoutGrey(inputLayout: TextInputLayout) {
        val grey = ColorStateList.valueOf(Color.GRAY)
        inputLayout.defaultHintTextColor = grey
        inputLayout.hintTextColor = grey
    }
}

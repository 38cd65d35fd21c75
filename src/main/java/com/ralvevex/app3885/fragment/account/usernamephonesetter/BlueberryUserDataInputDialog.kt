/*
 * Shows validation errors inline on the Material TextInputLayouts that wrap the three fields.
 * After the base setup, it gives the done and update buttons a rounded background in the brand
 * colour. It also attaches one text watcher to all three fields. Any edit in any field clears the
 * errors on all three layouts, so an error stays only until the user types again.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.filledRoundedButtonBg
import com.google.android.material.textfield.TextInputLayout

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryUserDataInputDialog = BlueberryUserDataInputDialog()
    }

    override fun getLayoutId() = R.layout.dialog_blueberry_name_phone_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons share this one drawable instance.
        val bgDrawable = filledRoundedButtonBg(resources, menuController.brandColor)
        for (button in arrayOf<Button>(doneBtn, updateUserDataBtn)) {
            button.background = bgDrawable
        }

        for (field in arrayOf<EditText>(userNameEt, userPhoneEt, userSecondNameEt)) {
            field.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Set up at construction, so it is ready when onViewCreated attaches it, even though it is
     * declared below.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            Unit
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            Unit
        }

        // Clears the error on every layout, not only the edited field's, because one watcher
        // serves all three.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            for (layout in arrayOf<TextInputLayout>(
                view!!.findViewById(R.id.userSecondNameInputLayout),
                view!!.findViewById(R.id.userPhoneInputLayout),
                view!!.findViewById(R.id.userNameInputLayout))) {
                layout.isErrorEnabled = false
            }
        }
    }

    /**
     * The lookup goes through the fragment view, so this works only while that view exists.
     */
    override fun showFirstNameInvalidError() {
        val layout = view!!.findViewById<TextInputLayout>(R.id.userNameInputLayout)
        layout.error = getString(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        val layout = view!!.findViewById<TextInputLayout>(R.id.userSecondNameInputLayout)
        layout.error = getString(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        val layout = view!!.findViewById<TextInputLayout>(R.id.userPhoneInputLayout)
        layout.error = getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }
}

/*
 * Reports each validation error as an error toast rather than as inline text. It gives the update
 * and done buttons a background built from the host's brand gradient.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.annotation.StringRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.toast.showErrorToast

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    override fun getLayoutId() = R.layout.dialog_substance_name_phone_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh background is built for each button, and the update button is looked up by id on
        // the passed view.
        for (btn in arrayOf<Button>(view.findViewById(R.id.update_user_data_button), doneBtn)) {
            btn.background = substanceButtonBg(resources, menuController.brandGradient)
        }
    }

    override fun showFirstNameInvalidError() {
        showError(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        showError(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        showError(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    /**
     * Passes null as the resource id and the resolved text as the message.
     */
    private fun showError(@StringRes errorTextRes: Int) {
        activity!!.showErrorToast(null, getString(errorTextRes))
    }

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceUserDataInputDialog = SubstanceUserDataInputDialog()
    }
}

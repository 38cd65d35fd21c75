/*
 * Declares the screen callbacks and presenter action for editing a user's first and last name and
 * phone number; the presenter reports back through View with success or an error toast.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter

interface UserNamePhoneContract {
    interface View {
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onChangeContactInfoSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }
}

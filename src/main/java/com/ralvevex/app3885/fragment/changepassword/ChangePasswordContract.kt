/*
 * Declares the change-password contract: the presenter takes the current and new passwords, and
 * the view receives success or an error id and message.
 */
package com.ralvevex.app3885.fragment.changepassword

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    abstract class Presenter() : BasePresenter() {
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }

    interface View : OnDrawerOptionEnabled {
        fun onPasswordChanged()
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }
}

/*
 * Defines the login contract: the presenter requests a login or the available login types, and
 * each outcome comes back to the view as a success or error callback.
 */
package com.ralvevex.app3885.fragment.account.login

import androidx.annotation.StringRes

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onLoginSuccess()

        /**
         * An error may carry a string resource id, a message, or neither, since both are nullable.
         */
        fun onLoginError(@StringRes errorId: Int?, errorMsg: String?)

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)

        fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestLogin(email: String, password: String)

        abstract fun requestLoginTypes()
    }
}

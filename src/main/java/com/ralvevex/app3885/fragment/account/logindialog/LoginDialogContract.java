/*
 * Defines the presenter and view sides of the login dialog. The presenter takes requests to log
 * in, register, reset a password and fetch the available login types. The view gets one success
 * and one error callback for each request except registration, which has none of its own. Error
 * callbacks receive a string resource id together with a message text.
 */
package com.ralvevex.app3885.fragment.account.logindialog;

import androidx.annotation.StringRes;

import com.ralvevex.app3885.base.fragment.BasePresenter;
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app3885.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContract {

    abstract class Presenter extends BasePresenter {
        abstract void requestForgotPassword(String email);

        abstract void requestLogin(String login, String password);

        abstract void registerUser(String email, String fullName, String password);

        abstract void requestLoginTypes();
    }

    /**
     * Extending OnLoginCompletedListener means any class implementing this view must also handle
     * that listener's callbacks.
     */
    interface View extends OnLoginCompletedListener {

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer msgId, String msg);

        void onLoginSuccess();

        void onLoginError(@StringRes Integer errorMessageId, String error);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypeModels);

        void onGetLoginTypesError(@StringRes Integer errorMessageId, String error);
    }
}

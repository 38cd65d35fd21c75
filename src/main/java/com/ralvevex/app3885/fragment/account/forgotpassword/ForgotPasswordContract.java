/*
 * Pairs a view that receives the result of a forgot-password request, either success or an error
 * code and message, with a presenter that sends the request.
 */
package com.ralvevex.app3885.fragment.account.forgotpassword;

import com.ralvevex.app3885.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {

        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestForgotPassword(String emailOrPhone);

    }
}

/*
 * Pairs a sign-up presenter, which registers a user from name, email and password, with a view
 * told of success or an error.
 */
package com.ralvevex.app3885.fragment.account.signup;

import com.ralvevex.app3885.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {
        void onRegisterSuccess();
        void onRegisterError(Integer errorResourceId, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void registerUser(String name, String email, String password);
    }
}

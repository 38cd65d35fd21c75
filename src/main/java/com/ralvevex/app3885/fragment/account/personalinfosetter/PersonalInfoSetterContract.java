/*
 * Declares the view and presenter pair for a dialog that collects missing name, phone and email
 * details. The presenter takes the typed values through attemptSetInfo, and the view offers calls
 * to flag invalid fields, report visibility, show an error or signal success.
 */
package com.ralvevex.app3885.fragment.account.personalinfosetter;

import androidx.annotation.StringRes;

import com.ralvevex.app3885.base.fragment.BasePresenter;

interface PersonalInfoSetterContract {

    interface View {

        void closeDialog();

        void showFirstNameInvalid();
        void showLastNameInvalid();
        void showPhoneInvalid();
        void showEmailInvalid();
        boolean isContactInfoEnabled();

        boolean isUserNameVisible();
        boolean isPhoneVisible();
        boolean isEmailVisible();

        void onChangeContactInfoSuccess();
        void showErrorMessage(@StringRes Integer messageRes, String message);
    }

    abstract class Presenter extends BasePresenter {
        abstract void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email);
    }
}

/*
 * Validates the dialog's fields, checking only those the view reports as visible. Valid input then
 * takes one or two server calls in sequence. When the names are visible, the account is saved
 * first and the contact step runs in its success callback; otherwise the contact step runs at
 * once. The AccountManager setters are called only in success callbacks. An error from either call
 * goes to showErrorMessage and stops the chain.
 */
package com.ralvevex.app3885.fragment.account.personalinfosetter;

import android.util.Patterns;

import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.network.repository.MyAccountRepository;
import com.ralvevex.app3885.model.account.ClientContactInfo;
import com.ralvevex.app3885.model.account.acountmodel.Account;
import com.ralvevex.app3885.util.validation.CellPhoneValidatorKt;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Checks the fields the dialog shows and sends them: the names with the profile (Client/AppProfile),
 * e-mail and phone as contact info (Client/ContactInfo). The stored account is updated once both
 * are through.
 */
class PersonalInfoSetterPresenter extends PersonalInfoSetterContract.Presenter {

    private final PersonalInfoSetterContract.View mView;
    private final MyAccountRepository mMyAccountRepository;
    private final AccountManager mAccountManager;

    PersonalInfoSetterPresenter(PersonalInfoSetterContract.View view, MenuController menuController) {
        mView = view;
        mMyAccountRepository = menuController.getMyAccountRepository();
        mAccountManager = menuController.getAccountManager();
    }

    @Override
    void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email) {
        Timber.d("attemptSetInfo");
        // Every check runs before returning, so all invalid fields are marked at once rather than
        // only the first.
        boolean isValid = true;
        if (mView.isUserNameVisible()) {
            if (firstName.isEmpty()) {
                mView.showFirstNameInvalid();
                isValid = false;
            }
            if (lastName.isEmpty()) {
                mView.showLastNameInvalid();
                isValid = false;
            }
        }
        if (mView.isPhoneVisible() && !CellPhoneValidatorKt.isValidCellPhone(phoneNumber)) {
            mView.showPhoneInvalid();
            isValid = false;
        }
        if (mView.isEmailVisible() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mView.showEmailInvalid();
            isValid = false;
        }
        if (!isValid) {
            return;
        }
        Account account = mAccountManager.restoreAccount();
        // A hidden field keeps the stored account's value, so the contact request always carries
        // both an e-mail and a phone.
        String newEmail = mView.isEmailVisible() ? email : account.getEmail();
        String newPhone = mView.isPhoneVisible() ? phoneNumber : account.getPhoneNumber();
        if (mView.isUserNameVisible()) {
            account.setFirstName(firstName);
            account.setLastName(lastName);
            // The names are set on the restored account before it is sent; the AccountManager's
            // copy of the name changes only after the server accepts.
            mMyAccountRepository.saveAccount(account, getCoroutineContext(), saved -> {
                mAccountManager.setAccountUserName(firstName, lastName);
                changeContactInfo(newEmail, newPhone);
                return Unit.INSTANCE;
            }, this::onError);
        } else {
            changeContactInfo(newEmail, newPhone);
        }
    }

    private void changeContactInfo(String email, String phoneNumber) {
        // With contact info disabled this step counts as done, so the view hears success without a
        // second request.
        if (!mView.isContactInfoEnabled()) {
            mView.onChangeContactInfoSuccess();
            return;
        }
        mMyAccountRepository.changeContactInfo(new ClientContactInfo(email, phoneNumber), getCoroutineContext(), () -> {
            mAccountManager.setAccountEmail(email);
            mAccountManager.setAccountPhoneNumber(phoneNumber);
            mView.onChangeContactInfoSuccess();
            return Unit.INSTANCE;
        }, this::onError);
    }

    private Unit onError(Integer code, String message) {
        mView.showErrorMessage(code, message);
        return Unit.INSTANCE;
    }
}

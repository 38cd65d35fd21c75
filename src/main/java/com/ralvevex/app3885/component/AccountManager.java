/*
 * Declares where the token pair and the account are kept; the existence checks let callers test
 * before calling the restore methods.
 */
package com.ralvevex.app3885.component;

import com.ralvevex.app3885.model.account.acountmodel.Account;

/**
 * The signed-in user's tokens and account, kept on the device (see AccountManagerModule).
 */
public interface AccountManager {

    /**
     * Both tokens are stored together. TokenErrorHandler stores a refresh answer's pair here and
     * reads the two tokens back separately.
     */
    void storeToken(String accessToken, String refreshToken);

    boolean isTokenExist();

    String restoreAccessToken();

    String restoreRefreshToken();

    void setAccountUserName(String firstName, String lastName);

    void setAccountEmail(String email);

    void setAccountPhoneNumber(String phoneNumber);

    void storeAccount(Account account);

    boolean isAccountExist();

    Account restoreAccount();

    void removeAccount();
}

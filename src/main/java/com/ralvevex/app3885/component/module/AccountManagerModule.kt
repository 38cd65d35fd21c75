/*
 * Dagger module that provides a singleton AccountManager backed by SharedPreferences. Tokens are
 * kept as plain strings, and the account is kept as Gson JSON, under three fixed keys. The field
 * setters read, change and write back the stored account. removeAccount clears all three keys,
 * resets the unread counter and posts an event so that menu subscribers can refresh.
 */
package com.ralvevex.app3885.component.module

import android.content.SharedPreferences
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.stat.UnreadMessagesConfig
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    companion object {
        /**
         * The three keys are shared by the store, restore and remove methods. Changing one orphans
         * data written under the old key.
         */
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app3885::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app3885::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app3885::ACCOUNT_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences,
                                       unreadMessagesConfig: UnreadMessagesConfig,
                                       gson: Gson): AccountManager {
        return object : AccountManager {
            override fun storeToken(accessToken: String, refreshToken: String) {
                // Both tokens go in one edit, so they are applied together. apply updates the
                // in-memory preferences at once and writes to disk in the background, so a read
                // right after this sees the new values.
                sharedPreferences.edit().putString(ACCESS_TOKEN_PREF, accessToken).putString(REFRESH_TOKEN_PREF, refreshToken).apply()
            }

            override fun isTokenExist(): Boolean {
                // Only the access token key is checked, so a stored refresh token on its own does
                // not count as a token.
                return sharedPreferences.contains(ACCESS_TOKEN_PREF)
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            override fun restoreRefreshToken(): String? {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, null)
            }

            override fun setAccountUserName(firstName: String, lastName: String) {
                // If no account is stored, restoreAccount gives null and nothing is written, so
                // this call does nothing. The email and phone setters behave the same way.
                val account = restoreAccount()
                account?.let {
                    account.firstName = firstName
                    account.lastName = lastName
                    storeAccount(account)
                }
            }

            override fun setAccountEmail(email: String) {
                val account = restoreAccount()
                account?.let {
                    account.email = email
                    storeAccount(account)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                val account = restoreAccount()
                account?.let {
                    account.phoneNumber = phoneNumber
                    storeAccount(account)
                }
            }

            override fun storeAccount(account: Account) {
                val accountJson = gson.toJson(account)
                sharedPreferences.edit().putString(ACCOUNT_PREF, accountJson).apply()
            }

            /**
             * Checks only that the key is present, not that its JSON parses into an Account.
             */
            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT_PREF)
            }

            override fun restoreAccount(): Account? {
                val accountJson = sharedPreferences.getString(ACCOUNT_PREF, null)
                // When the key is missing, accountJson is null, and Gson returns null for null
                // input. restoreAccount is null in that case.
                return gson.fromJson(accountJson, Account::class.java)
            }

            override fun removeAccount() {
                // Tokens and account are removed in one edit, so none of the three remains
                // afterwards.
                sharedPreferences.edit().remove(ACCESS_TOKEN_PREF).remove(REFRESH_TOKEN_PREF).
                        remove(ACCOUNT_PREF).apply()
                unreadMessagesConfig.clearUnreadCounter()
                // Posted after the removal, so subscribers reading preferences already see the
                // signed-out state.
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }
}

/*
 * Defines the presenter and view sides of the account settings screen. The presenter loads and
 * saves AccountSettings for a device id, reports whether the app locale may be changed, and
 * converts between currency ids and spinner positions. The view gets success and error callbacks
 * for loading and for saving. The load callback also says whether currency selection is disabled
 * or hidden.
 */
package com.ralvevex.app3885.fragment.account.mysettings;

import com.ralvevex.app3885.base.fragment.BasePresenter;
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app3885.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {

    abstract class Presenter extends BasePresenter {
        abstract void requestGetAccountSettings(String deviceId);

        abstract void requestSaveAccountSettings(AccountSettings accountSettings, String deviceId);

        abstract boolean canChangeAppLocale();

        abstract List<String> currencyCodes();

        abstract int toSpinnerId(int currencyId);

        /**
         * The first argument is the currency id from the loaded settings and the second is the
         * selected spinner position; the fragment saves the result as the new currency id.
         */
        abstract int toCurrencyId(int default_id, int selectedId);

        abstract String serverScreenTitle();
    }

    interface View extends OnDrawerOptionEnabled {

        void onGetAccountSuccess(AccountSettings accountSettings, boolean isCurrencyDisabled, boolean isCurrencyHidden);

        void onGetAccountError(Integer msgId, String msg);

        void onSaveAccountSuccess();

        void onSaveAccountError(Integer msgId, String msg);
    }
}

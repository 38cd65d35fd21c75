/*
 * Presenter of the settings screen. It fetches and saves the settings through MyAccountRepository
 * in the presenter's coroutineContext, and it maps the app config's currency list to spinner
 * positions and back. The repository callbacks are Kotlin lambdas, so each Java lambda returns
 * Unit.INSTANCE. After a successful save, storeLocally always writes the local settings
 * repository. When an account exists, storeLocally also writes the stored account, and this
 * happens before the view hears of success.
 */
package com.ralvevex.app3885.fragment.account.mysettings;

import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.network.repository.MyAccountRepository;
import com.ralvevex.app3885.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app3885.model.account.AccountSettings;
import com.ralvevex.app3885.model.account.acountmodel.Account;
import com.ralvevex.app3885.model.settings.AppSettings;
import com.ralvevex.app3885.model.settings.Currency;
import com.ralvevex.app3885.model.settings.NavigationItem;
import com.ralvevex.app3885.util.LanguageUtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Loads and saves the device settings (Settings/Device/{id}). A saved change is also kept on the
 * device: in the stored account when one is signed in, and in the local settings otherwise, which
 * is where the app reads its language and currency from.
 */
class MySettingsPresenter extends MySettingsContract.Presenter {

    private final MySettingsContract.View mView;
    private final MenuController mMenuController;
    private final MyAccountRepository mMyAccountRepository;
    private final AccountManager mAccountManager;

    MySettingsPresenter(MySettingsContract.View view, MenuController menuController) {
        mView = view;
        mMenuController = menuController;
        mMyAccountRepository = menuController.getMyAccountRepository();
        mAccountManager = menuController.getAccountManager();
    }

    @Override
    void requestGetAccountSettings(String deviceId) {
        Timber.d("requestGetAccountSettings");
        mMyAccountRepository.getSettings(deviceId, getCoroutineContext(), settings -> {
            if (settings.getLanguage() == null) {
                // Settings never saved carry no language; the device's one stands in for it.
                settings.setLanguage(LanguageUtilsKt.getLanguageByShortName(
                        Locale.getDefault().getLanguage(), LanguageUtilsKt.getLanguageCodes()));
            }
            AppSettings appSettings = mMenuController.getAppConfigStorage().getAppSettings();
            // Prices only show in the shop and in bookings; with one currency there is nothing to choose.
            boolean isCurrencyDisabled = !appSettings.isShopAvailable() && !appSettings.isBookingAvailable();
            // Example: a config with a single currency gives a size of 1, so the picker is hidden;
            // two or more currencies show it.
            boolean isCurrencyHidden = currencies().size() < 2;
            mView.onGetAccountSuccess(settings, isCurrencyDisabled, isCurrencyHidden);
            return Unit.INSTANCE;
        }, (code, message) -> {
            mView.onGetAccountError(code, message);
            return Unit.INSTANCE;
        });
    }

    @Override
    void requestSaveAccountSettings(AccountSettings accountSettings, String deviceId) {
        Timber.d("requestSaveAccountSettings");
        mMyAccountRepository.setSettings(accountSettings, deviceId, getCoroutineContext(), () -> {
            // Stored before onSaveAccountSuccess, so whatever the view does on success already
            // finds the new settings on the device.
            storeLocally(accountSettings);
            mView.onSaveAccountSuccess();
            return Unit.INSTANCE;
        }, (code, message) -> {
            mView.onSaveAccountError(code, message);
            return Unit.INSTANCE;
        });
    }

    private void storeLocally(AccountSettings accountSettings) {
        // The repository is opened for this one write and closed in finally, even if add throws.
        AccountSettingsRepository repository = new AccountSettingsRepository();
        try {
            repository.add(accountSettings);
        } finally {
            repository.close();
        }
        // Without a stored account only the local repository gets the settings; otherwise the
        // account is read, given the settings and stored back whole.
        if (mAccountManager.isAccountExist()) {
            Account account = mAccountManager.restoreAccount();
            account.setAccountSettings(accountSettings);
            mAccountManager.storeAccount(account);
        }
    }

    @Override
    boolean canChangeAppLocale() {
        // As in MenuPresenter: the locale follows the settings only while no app id is stored.
        return !mMenuController.getAppIdStorage().isStored();
    }

    private List<Currency> currencies() {
        return mMenuController.getAppConfigStorage().getAvailableCurrencies();
    }

    @Override
    List<String> currencyCodes() {
        List<String> codes = new ArrayList<>();
        for (Currency currency : currencies()) {
            // Each entry is the currency's code, or its native symbol when the code is null. The
            // list keeps the order of currencies(), so a spinner position is an index into that
            // list.
            codes.add(currency.getCode() != null ? currency.getCode() : currency.getSymbolNative());
        }
        return codes;
    }

    @Override
    int toSpinnerId(int currencyId) {
        // Returns the index of the first currency with this id; an id that is not in the list
        // falls back to position 0.
        List<Currency> currencies = currencies();
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).getId() == currencyId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    int toCurrencyId(int default_id, int selectedId) {
        List<Currency> currencies = currencies();
        // Example: with three currencies, selectedId 2 gives the third currency's id, while -1 or
        // 3 return default_id unchanged.
        return selectedId >= 0 && selectedId < currencies.size() ? currencies.get(selectedId).getId() : default_id;
    }

    @Override
    String serverScreenTitle() {
        return mMenuController.getMenuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS);
    }
}

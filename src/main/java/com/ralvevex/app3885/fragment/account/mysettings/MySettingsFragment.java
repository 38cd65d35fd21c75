/*
 * A settings screen that loads the account's notification flag, language and currency through its
 * presenter, shows them in a checkbox and two spinners, and saves them back. onViewCreated wires
 * up the views, creates the presenter and asks for the settings, and onGetAccountSuccess then
 * fills in the widgets. Pressing save builds mEditedSettings from the widgets and sends it only if
 * it differs from the stored settings. Work that follows a save result is held in mPendingRunnable
 * and handed to mAfterMorphingExecutor. onPause cancels that work and onResume hands it over
 * again, so it still runs after the fragment returns from the background.
 */
package com.ralvevex.app3885.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.base.fragment.BaseFragment;
import com.ralvevex.app3885.base.fragment.BasePresenter;
import com.ralvevex.app3885.model.account.AccountSettings;
import com.ralvevex.app3885.model.account.acountmodel.Account;
import com.ralvevex.app3885.model.settings.AccountLanguage;
import com.ralvevex.app3885.util.LanguageUtilsKt;
import com.ralvevex.app3885.util.PendingUIExecutor;
import com.ralvevex.app3885.util.ToolbarInitializerKt;
import com.ralvevex.app3885.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app3885.util.Utils;
import com.ralvevex.app3885.util.extension.android.ActivityKt;
import com.ralvevex.app3885.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app3885.util.toast.ShowToastHelperKt;
import com.ralvevex.app3885.util.toast.ToastType;
import com.ralvevex.app3885.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public final static String TAG = MySettingsFragment.class.getSimpleName();

    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mContentContainer;
    private Toolbar mToolbar;
    private AppCompatCheckBox mNotificationCheck;
    private Spinner mLanguageSpinner;
    private Spinner mCurrencySpinner;
    private CircularProgressButton mSaveAccountButton;
    /**
     * Settings as loaded from the presenter; initView may replace their language with the
     * device-locale language.
     */
    private AccountSettings mSettings;
    /**
     * Built fresh from the widgets on each save, then compared with the old settings and sent to
     * the presenter.
     */
    private AccountSettings mEditedSettings;
    private MySettingsContract.Presenter mPresenter;
    private Account mAccount;
    private String mDeviceId;
    private String mTitle;
    private List<AccountLanguage> mLanguages = new ArrayList<>();
    /**
     * The language the spinner starts on; onSaveAccountSuccess compares it with the saved language
     * to decide whether to recreate the activity.
     */
    private AccountLanguage mInitialLanguage;
    private MenuController mMenuController;
    private View mChooseLanguageLabel;
    private View mCurrencyLabel;
    private View mLanguageDivider;
    /**
     * Non-null only from a save result until its work runs; each runnable sets this to null at its
     * end, so onResume does not run it a second time.
     */
    private Function0<Unit> mPendingRunnable;
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);

    /**
     * Pull-to-refresh reloads the settings; both load callbacks turn the refresh indicator off.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        // An empty Bundle means getArguments() returns a Bundle instead of null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host activity is cast to MenuController; from then on the fragment gets the account
        // manager, brand colour and navigation through it.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Timber.d("onViewCreated");

        View statusBarView = rootView.findViewById(R.id.toolbar_status_bar);
        mToolbar = rootView.findViewById(R.id.toolbar);
        mContentContainer = rootView.findViewById(R.id.content_container);
        mNotificationCheck = rootView.findViewById(R.id.notification_check);
        mChooseLanguageLabel = rootView.findViewById(R.id.choose_language_label);
        mLanguageSpinner = rootView.findViewById(R.id.language_spinner);
        mLanguageDivider = rootView.findViewById(R.id.language_divider);
        mCurrencyLabel = rootView.findViewById(R.id.currency_label);
        mCurrencySpinner = rootView.findViewById(R.id.currency_spinner);
        mRefreshLayout = rootView.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = rootView.findViewById(R.id.save_account);
        mTitle = getResources().getString(R.string.MY_SETTINGS);
        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBarView);
        // The presenter is created here, before the first load and before onResume asks it for the
        // title.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable selector = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());

        mNotificationCheck.setButtonDrawable(selector);
        // The same device id is sent with every load and save request.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        // The language list must be filled before any load result arrives, because initView and
        // the language spinner both read it.
        initLanguages();
        // The content container is shown only when this request succeeds.
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean isCurrencyDisabled, boolean isCurrencyHidden) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        mContentContainer.setVisibility(View.VISIBLE);
        // Stored before initView, which reads it.
        mSettings = settings;
        initView(isCurrencyDisabled, isCurrencyHidden);
    }

    @Override
    public void onGetAccountError(Integer msgId, String msg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), msgId, msg);
    }

    private void initView(boolean isCurrencyDisabled, boolean isCurrencyHidden) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        // If the account's language is not the device-locale language, both mInitialLanguage and
        // mSettings are switched to the locale one. For example, an account set to German on a
        // device whose locale language is "en" starts with the English entry selected.
        mInitialLanguage = mSettings.getLanguage();
        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }
        initLanguageSpinner();
        // Currency is hidden if either flag is set, but the spinner still gets its adapter and
        // selection below, because updateAccountSettings reads its position on save.
        if (isCurrencyDisabled || isCurrencyHidden) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // Locale.getDefault().getLanguage() gives the language code of the device locale, for
        // example "en", which is then looked up in mLanguages.
        return LanguageUtilsKt.getLanguageByShortName(Locale.getDefault().getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button changes to its success state right away; the toast and navigation wait for
        // mAfterMorphingExecutor.
        mSaveAccountButton.setProgressSuccess();
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // The activity is recreated only if the saved language differs from the one the
                // screen started with; either way the app then goes to the home page.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer msgId, final String msg) {
        Timber.e("onSaveAccountError");
        // Unlike the success path, the button's error state is also deferred, together with the
        // toast.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), msgId, msg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");

        String title = mPresenter.serverScreenTitle();
        // A title from the server is used first; if it is null or empty, the MY_SETTINGS string is
        // shown instead.
        mToolbar.setTitle(Utils.isEmptyOrNullString(title) ? mTitle : title);

        // Hands over again any save follow-up that onPause cancelled before it ran.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // The executor is cancelled only while work is pending; mPendingRunnable itself is kept so
        // onResume can hand it over again.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * id is a position in codes, not a currency id.
     */
    private void initSpinnerAdapter(Spinner spinner, List<String> codes, int id) {
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, codes));
        spinner.setSelection(id);
    }

    private void initLanguageSpinner() {
        // The language label, spinner and divider become visible only when the presenter allows
        // locale changes; otherwise they keep the visibility set in the layout.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);
            AccountLanguageAdapter adapter = new AccountLanguageAdapter(
                    getActivity(),
                    android.R.layout.simple_list_item_1,
                    mLanguages
            );
            mLanguageSpinner.setAdapter(adapter);
            // Selects the initial language by its position in the same list the adapter shows.
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int id) {
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(id));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        mEditedSettings = new AccountSettings();
        // If the locale cannot be changed, the language spinner was never filled, so the initial
        // language is used instead.
        AccountLanguage language = mPresenter.canChangeAppLocale()
                ? (AccountLanguage) mLanguageSpinner.getSelectedItem()
                : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);
        // The spinner position is turned back into a currency id, with the loaded currency id
        // passed in as well.
        int currencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        mSaveAccountButton.setProgressStart();
        // Compares against the restored account's settings when an account exists, and otherwise
        // against the settings loaded on this screen.
        requestUpdateAccountSettingsIfNeed(mAccount != null ? mAccount.getAccountSettings() : mSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings oldSettings) {
        // The comparison uses AccountSettings.equals; if nothing changed, no request is sent and
        // the success path runs directly, which still shows the toast and goes home.
        if (!oldSettings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Shows each language's full name in both the closed spinner and its dropdown, instead of the
     * item's toString text.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final List<AccountLanguage> mItems;
        private final int mResource;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<AccountLanguage> items) {
            super(context, resource, 0, items);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = items;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        private View createItemView(int position, ViewGroup parent) {
            // A new view is inflated on every call; convertView is ignored.
            final View view = mInflater.inflate(mResource, parent, false);

            // The row layout must contain android.R.id.text1, as the simple_list_item_1 layout
            // passed in does.
            TextView offTxt = view.findViewById(android.R.id.text1);
            offTxt.setText(mItems.get(position).getLanguageFullName());

            return view;
        }
    }
}

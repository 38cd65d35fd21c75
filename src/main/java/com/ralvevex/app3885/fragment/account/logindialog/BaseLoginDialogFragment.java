/*
 * Runs a login dialog whose layout comes from a subclass and holds a ViewFlipper with sign-up,
 * login and forgot-password panes. Inputs are validated before the email, password or device id go
 * to a presenter. The presenter answers through the on... callbacks, which set the progress
 * buttons' state and then, through one shared PendingUIExecutor, close the dialog, post a
 * LogInEvent, show toasts or switch panes. Login types fetched by the presenter fill a horizontal
 * list, and tapping an active one cancels the dialog and puts WebSocialLoginFragment into the
 * fragment container. Subclasses supply the layout and the three progress buttons, which
 * initSignInButton must bind before the getters are read.
 */
package com.ralvevex.app3885.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.base.BaseContract;
import com.ralvevex.app3885.base.fragment.BasePresenter;
import com.ralvevex.app3885.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app3885.model.about.TermsOfUse;
import com.ralvevex.app3885.model.eventbus.login.LogInEvent;
import com.ralvevex.app3885.model.network.LoginTypeModel;
import com.ralvevex.app3885.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app3885.util.PendingUIExecutor;
import com.ralvevex.app3885.util.PrivacyPolicyHelperKt;
import com.ralvevex.app3885.util.TextMandatoryUtilsKt;
import com.ralvevex.app3885.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app3885.util.extension.android.ActivityKt;
import com.ralvevex.app3885.util.toast.ShowToastHelperKt;
import com.ralvevex.app3885.util.toast.ToastType;
import com.ralvevex.app3885.util.validation.BaseValidator;
import com.ralvevex.app3885.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app3885.util.validation.EmailValidator;
import com.ralvevex.app3885.util.validation.PasswordValidator;
import com.ralvevex.app3885.util.validation.ValidationHelper;
import com.ralvevex.app3885.view.AnimatedDialogFragment;
import com.ralvevex.app3885.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContract.View {

    /**
     * Pane indexes passed to setDisplayedChild, so they must match the order of the flipper's
     * children in the layout.
     */
    public static final String TAG = "BaseLoginDialogFragment";
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Set in onAttach, which runs before onCreateDialog. It supplies the brand color, the terms,
     * the feed template, and the contract handed to the presenter and the adapter.
     */
    protected BaseContract mBaseContract;

    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private EditText mSignUpEmailEdit;
    private EditText mSignUpPasswordEdit;
    private EditText mConfirmPasswordEt;
    private TextInputLayout mPasswordLayout;
    private TextInputLayout mConfirmPasswordLayout;
    private TextInputLayout mSignUpPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private TextInputLayout mForgotPasswordLayout;
    private TextView mLoginOrText;
    private TextView mTitleTv;
    private LinearLayout goToSignUpBtn;
    private LinearLayout goToSignInBtn;
    private TextView mTermsTv;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextView mForgotToSignInSuffixTv;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;
    private TextInputLayout mEmailLayout;
    private TextInputLayout mSignUpEmailLayout;
    private ViewFlipper mViewFlipper;
    private RecyclerView rvSocialLogin;

    private AlertDialog mAlertDialog;

    private LoginDialogContract.Presenter mPresenter;
    /**
     * Three validator groups, one per pane: sign-up, login and forgot-password email. Each click
     * handler checks only its own group.
     */
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mEmailValidationHelper;

    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mLoginButton;

    private FragmentManager mFragmentManager;
    private LoginTypesAdapter loginTypesAdapter;

    /**
     * The fragment that was in the container when the dialog was built. backToPreviousFragment
     * puts it back after login completes.
     */
    private Fragment mCurrentFragment;

    /**
     * Shared by the login, forgot-password and completion callbacks, which all queue their
     * follow-up UI work through runPending.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken from the host activity rather than from a constructor argument, so the dialog gets
        // the contract only after it is attached.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because the AlertDialog supplies the window it is
        // shown in.
        View mRootView = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);

        // Must run first, because the validators below are built from the edit and layout fields,
        // which stay null until they are bound here.
        initViews(mRootView);

        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);
        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));
        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout,
                        mSignUpPasswordEdit,
                        mConfirmPasswordEt));
        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        mFragmentManager = getFragmentManager();
        // Read before this dialog replaces anything, so it holds the screen to return to. It is
        // null if the container is empty.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);

        initGoToSingInUpBtn();
        initSignInButton(mRootView);
        // The adapter must exist before requestLoginTypes, since onGetLoginTypesSuccess adds the
        // results to loginTypesAdapter.
        initRecycler();
        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout,
                mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        // Read only after initSignInButton has run. A subclass may return null, and every use
        // below checks for null first.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRootView);
        mAlertDialog = builder.create();
        // Requested before the dialog is shown, while its content is not yet installed, which
        // requestFeature requires.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    private void initViews(View mRootView) {
        mViewFlipper = mRootView.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = mRootView.findViewById(R.id.popup_title_tv);
        mEmailLayout = mRootView.findViewById(R.id.email_layout);
        mEmailEdit = mRootView.findViewById(R.id.email_edit);

        mPasswordLayout = mRootView.findViewById(R.id.password_layout);
        mPasswordEdit = mRootView.findViewById(R.id.password_edit);

        mLoginOrText = mRootView.findViewById(R.id.login_or_text);

        goToSignUpBtn = mRootView.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = mRootView.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = mRootView.findViewById(R.id.tv_go_to_sign_up_suffix);

        rvSocialLogin = mRootView.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = mRootView.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = mRootView.findViewById(R.id.sign_up_email_edit);

        mSignUpPasswordLayout = mRootView.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = mRootView.findViewById(R.id.sign_up_password_edit);

        mConfirmPasswordLayout = mRootView.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = mRootView.findViewById(R.id.confirm_password_edit);

        mTermsTv = mRootView.findViewById(R.id.terms_tv);

        goToSignInBtn = mRootView.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = mRootView.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = mRootView.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = mRootView.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = mRootView.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = mRootView.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        // Back link on the forgot-password pane. It returns to the login pane.
        mRootView.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Like the other navigation handlers, this one also sets the title.
                        mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                        mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                    }
                });

        mRootView.findViewById(R.id.close_login_dialog_popup).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        // Opens the forgot-password pane. The title is resolved through the view's context instead
        // of being passed as a resource id.
        mRootView.findViewById(R.id.forgot_password_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                        mTitleTv.setText(
                                mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
                    }
                });
        goToSignInBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                        mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                    }
                });
        goToSignUpBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                        mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
                    }
                });
    }

    private void initRecycler() {
        // Kotlin Function1 callback. It must return Unit, so the handler returns Unit.INSTANCE.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, new Function1<LoginTypeModel, Unit>() {
            @Override
            public Unit invoke(LoginTypeModel loginTypeModel) {
                return socialClickHandler(loginTypeModel);
            }
        });

        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * For an active login type: sets the activity title, swaps in the web login fragment (which
     * also cancels this dialog), then asks it to load the provider. An inactive type only shows a
     * coming-soon toast.
     */
    private Unit socialClickHandler(LoginTypeModel loginTypeModel) {
        if (loginTypeModel.isActive()) {
            WebSocialLoginFragment fragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(fragment);
            fragment.loadSocialLogin(loginTypeModel.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows both navigation links and sets their fixed texts. The tappable suffixes are tinted
     * with the brand color.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));

        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());

        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    /**
     * Turns the terms text into a spannable link built from the configured terms of use. It opens
     * through the activity's support fragment manager.
     */
    private void initTermsText() {
        TermsOfUse terms = mBaseContract.getAppConfigStorage().getTermsOfUse();

        PrivacyPolicyHelperKt.setPrivacySpannable(mTermsTv, getActivity().getSupportFragmentManager(),
                ContextCompat.getColor(getContext(), R.color.text_business_terms),
                terms.getFileName(), terms.getText(), null);
    }

    /**
     * Package-private hooks for subclasses in this package. initSignInButton binds the buttons
     * that the three getters return.
     */
    abstract void initSignInButton(View mRootView);

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    /**
     * Only an in-animation is set, so switching panes fades in the new child.
     */
    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * Nothing is sent when validation fails. Otherwise the button starts its progress animation,
     * and a null button is skipped.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    /**
     * Sends only the email from the forgot-password pane, and only when it passes the email
     * validator.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            String mEmail = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(mEmail);
        }
    }

    /**
     * Hides the keyboard and clears focus before sending. The device id from getDeviceId goes to
     * the presenter along with the sign-up email and password.
     */
    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());
        String mEmail = mSignUpEmailEdit.getText().toString();
        String mPassword = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(mEmail, mPassword, mDeviceId);
    }

    private void setToolbarTitle(@StringRes int titleRes) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleRes);
    }

    /**
     * Same steps as registerUser, but it reads the login pane's fields and sends no device id.
     */
    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String mEmail = mEmailEdit.getText().toString();
        String mPassword = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(mEmail, mPassword);
    }

    /**
     * Cancels the dialog first and then replaces the container. A fragment that has never been
     * added has a null getTag, so new fragments go in untagged, while mCurrentFragment keeps its
     * tag.
     */
    private void goToFragment(Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getTag())
                .commit();
    }

    /**
     * Both buttons show success straight away, but only when both exist. Closing the dialog and
     * posting LogInEvent wait in the pending executor.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Unlike success, the error state on the buttons is also deferred, together with the error
     * toast.
     */
    @Override
    public void onLoginError(@StringRes final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Once the deferred step runs, it shows the toast and returns the user to the login pane with
     * its title.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });

    }

    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Only the cancel is deferred. backToPreviousFragment runs at once and cancels the dialog
     * itself inside goToFragment.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });

        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before the superclass handles the dismissal, while getActivity is still used here.
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores the fragment captured in onCreateDialog. If the container was empty, it shows a new
     * feed fragment from the feed template.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        // Appends the list, so each success call adds more rows to the adapter.
        loginTypesAdapter.addAll(loginTypes);
    }

    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    /**
     * The layout must contain every view id that initViews and the subclass's initSignInButton
     * look up.
     */
    @LayoutRes
    abstract int getLayoutResId();
}

/*
 * Shows a dialog that asks only for the name, phone and email details the stored account still
 * lacks, and hands the typed values to a presenter when Done is pressed. The presenter is built in
 * onCreateDialog from this view and the host's MenuController, which onAttach has to set first.
 * The view methods let the presenter mark invalid fields, read which blocks are visible, show an
 * error toast, or report success. Success closes the dialog and posts a FinalizePurchaseEvent.
 */
package com.ralvevex.app3885.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.base.fragment.BasePresenter;
import com.ralvevex.app3885.model.account.acountmodel.Account;
import com.ralvevex.app3885.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app3885.util.Utils;
import com.ralvevex.app3885.util.extension.android.ActivityKt;
import com.ralvevex.app3885.util.extension.android.EditTextKt;
import com.ralvevex.app3885.util.toast.ShowToastHelperKt;
import com.ralvevex.app3885.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    public static final String TAG = PersonalInfoSetterDialogFragment.class.getSimpleName();

    /**
     * Host activity cast in onAttach; it supplies the brand color and the account manager, and is
     * passed to the presenter.
     */
    private MenuController mMenuController;
    private PersonalInfoSetterContract.Presenter mPresenter;

    private TextView mCancelView;
    private TextView mDoneView;

    private View mUserNameBlock;
    private View mFirstNameInput;
    private EditText mFirstNameEdit;
    private View mLastNameInput;
    private EditText mLastNameEdit;
    private View mEmailBlock;
    private EditText mEmailEdit;
    private View mPhoneBlock;
    private EditText mPhoneEdit;

    /**
     * Sets an empty arguments bundle, because the dialog reads the account itself when it is
     * created rather than taking input.
     */
    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Runs before onCreateDialog, so mMenuController is ready there for the presenter, the brand
     * color and the account lookup.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);
        mCancelView = dialogView.findViewById(R.id.cancel);
        mDoneView = dialogView.findViewById(R.id.done);
        mUserNameBlock = dialogView.findViewById(R.id.user_name_block);
        mFirstNameInput = dialogView.findViewById(R.id.first_name_input);
        mFirstNameEdit = dialogView.findViewById(R.id.first_name_edit);
        mLastNameInput = dialogView.findViewById(R.id.last_name_input);
        mLastNameEdit = dialogView.findViewById(R.id.last_name_edit);
        mEmailBlock = dialogView.findViewById(R.id.email_block);
        mEmailEdit = dialogView.findViewById(R.id.email_edit);
        mPhoneBlock = dialogView.findViewById(R.id.phone_block);
        mPhoneEdit = dialogView.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });

        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onDoneClicked");
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        // Built after the listeners are set, which works because the Done listener reads
        // mPresenter only when clicked, and that happens after this dialog exists.
        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        // Only the fields still missing from the account are shown
        Account account = mMenuController.getAccountManager().restoreAccount();
        // Either half missing shows the whole name block, so an account with a first name but an
        // empty last name still gets both name inputs.
        boolean isUserNameVisible = Utils.isEmptyOrNullString(account.getFirstName()) || Utils.isEmptyOrNullString(account.getLastName());
        boolean isPhoneVisible = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean isEmailVisible = Utils.isEmptyOrNullString(account.getEmail());
        setViewVisibility(mUserNameBlock, isUserNameVisible);
        setViewVisibility(mPhoneBlock, isPhoneVisible);
        setViewVisibility(mEmailBlock, isEmailVisible);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        // The no-title feature has to be requested before the dialog's content is first shown, so
        // it is set right after create.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE and GONE both count as not visible; only VISIBLE returns true.
     */
    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Names are trimmed of surrounding whitespace, while phoneNumber and email below pass the raw
     * field text unchanged.
     */
    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    /**
     * True only when all three blocks are enabled; a hidden block still counts, since this checks
     * the enabled flag and not visibility.
     */
    @Override
    public boolean isContactInfoEnabled() {
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    /**
     * Sets the inline error and moves focus to the field, so when several errors are shown in a
     * row, focus ends on the last one.
     */
    private void showEditTextError(EditText editText, @StringRes int stringRes) {
        editText.setError(getResources().getString(stringRes));
        editText.requestFocus();
    }

    /**
     * Dismisses first, then posts the event on the default EventBus for its subscribers.
     */
    @Override
    public void onChangeContactInfoSuccess() {
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    /**
     * Forwards both the optional string resource and the raw message text to the error toast
     * helper, with the host activity as context.
     */
    @Override
    public void showErrorMessage(@StringRes Integer messageRes, String message) {
        ShowToastHelperKt.showErrorToast(getActivity(), messageRes, message);
    }
}

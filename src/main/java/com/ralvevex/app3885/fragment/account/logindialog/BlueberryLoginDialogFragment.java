/*
 * Supplies the blueberry layout to the base login dialog, along with its login, sign-up and reset
 * progress buttons. It binds them, makes them visible, tints them with the brand color and sends
 * their clicks to the base class's handlers.
 */
package com.ralvevex.app3885.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.util.ColorButtonHelperKt;
import com.ralvevex.app3885.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These are separate from the base class's private fields of the same names. The base class
     * gets them only through the getters.
     */
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View mRootView) {
        mLoginButton = mRootView.findViewById(R.id.login_button);
        mSignUpButton = mRootView.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = mRootView.findViewById(R.id.forgot_password_button);

        // All three are shown together, and each one sits on its own pane of the flipper.
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);
        // All three buttons take the brand color from the host contract set in onAttach.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(), mForgotPasswordBtn, mLoginButton,
                mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    /**
     * This layout must hold the ids used by the base class and the three button ids bound above.
     */
    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}

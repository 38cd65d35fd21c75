/*
 * A login dialog variant that uses plain Buttons from its own layout instead of the base class's
 * progress buttons. The three CircularProgressButton getters return null, and initSignInButton
 * finds the login, sign-up and forgot-password buttons by id. It makes the login and sign-up
 * buttons visible and routes each button's click to the matching base class handler. All three
 * buttons get a background built from the brand gradient, drawn from top-left to bottom-right.
 */
package com.ralvevex.app3885.fragment.account.logindialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app3885.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    /**
     * All three progress-button getters return null, because this layout's buttons are plain
     * Buttons that are wired up in initSignInButton instead.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    @Override
    void initSignInButton(View rootView) {
        Button loginButton = rootView.findViewById(R.id.login_button);
        Button signUpButton = rootView.findViewById(R.id.sign_up_button);
        Button forgotPasswordButton = rootView.findViewById(R.id.forgot_password_button);

        // Only login and sign-up are made visible here; the forgot-password button keeps the
        // visibility set in the layout.
        loginButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);
        // Styling happens before the listeners are attached, and the same call covers all three
        // buttons.
        setButtonsBackground(loginButton, signUpButton, forgotPasswordButton);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * Varargs lets a single call style any number of buttons; substanceButtonBg is called once per
     * button with the same resources, brand gradient and orientation.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            button.setBackground(
                    ButtonStyleFactoryKt.substanceButtonBg(
                            getResources(),
                            mBaseContract.getBrandGradient(),
                            GradientDrawable.Orientation.TL_BR
                    )
            );
        }
    }
}

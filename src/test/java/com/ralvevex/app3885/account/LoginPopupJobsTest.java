/*
 * Robolectric tests of the login popup and of the private app's login screen. enablePopup turns on
 * isAuthPopupEnable in the app config before launch. popupAfterWaiting moves the main looper past
 * the popup's delay and looks the dialog up by its tag, answering null when none was added. The
 * tests walk the popup through failed social types, a password reset and sign-in, check the cases
 * where no popup appears, and sign in on the private app's screen before the menu.
 */
package com.ralvevex.app3885.account;

import static com.ralvevex.app3885.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.activity.privateapp.LoginOneActivity;
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app3885.fragment.account.signup.BlueberrySignUpFragment;
import com.ralvevex.app3885.server.ServerState;
import com.ralvevex.app3885.view.cpb.CircularProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login popup, its rules, and the private app's login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPopupJobsTest {

    private static void enablePopup(ServerState state) {
        state.app(APP).config.addProperty("isAuthPopupEnable", true);
    }

    /** Lets the popup's 20 seconds pass. */
    private static DialogFragment popupAfterWaiting(AppRun app) {
        // 21 seconds are run on the main looper, one more than the popup's 20, so a delayed show
        // has fired; idle then settles the fragment transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        app.idle();
        return (DialogFragment) ((FragmentActivity) app.current).getSupportFragmentManager()
                .findFragmentByTag(BaseLoginDialogFragment.TAG);
    }

    @Test
    public void loginPopupResetsAndSignsIn() {
        AppRun app = AppRun.start(state -> {
            enablePopup(state);
            // loginTypes is cleared in the server state so that the popup's social login types
            // cannot load.
            state.app(APP).loginTypes = null;
        });
        app.waitFor(MenuActivity.class);
        DialogFragment popup = popupAfterWaiting(app);
        View dialog = popup.requireDialog().getWindow().getDecorView();
        // The social login types fail to load: that is told, and the buttons are left as they are.
        app.waitUntil("the failure told", () -> ShadowToast.getLatestToast() != null);
        // Progress 0 shows that the failed load did not leave the sign-up button spinning.
        assertEquals(0, ((CircularProgressButton) dialog.findViewById(R.id.sign_up_button)).getProgress());
        // The first tap switches to sign in, where the forgot-password link sits.
        tap(dialog.findViewById(R.id.go_to_sign_in_btn));
        tap(dialog.findViewById(R.id.forgot_password_tv));
        // A refused address first: its message shows and the reset can be asked again.
        ((EditText) dialog.findViewById(R.id.forgot_email_edit)).setText("ghost@example.com");
        tap(dialog.findViewById(R.id.forgot_password_button));
        waitForToast(app, "A user with this e-mail not found");
        ((EditText) dialog.findViewById(R.id.forgot_email_edit)).setText("carla@example.com");
        tap(dialog.findViewById(R.id.forgot_password_button));
        // The accepted reset is counted on the server before the success toast is awaited.
        app.waitUntil("reset asked", () -> app.server.app(APP).passwordResets.size() == 1);
        waitForToast(app, app.current.getString(R.string.WE_SEND_YOU_NEW_PASSWORD));

        tap(dialog.findViewById(R.id.go_to_sign_in_btn_dialog));
        ((EditText) dialog.findViewById(R.id.email_edit)).setText("carla@example.com");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("carla-pass-3");
        tap(dialog.findViewById(R.id.login_button));
        // Sign-in is done once the account is stored and the popup's dialog is gone or no longer
        // showing.
        app.waitUntil("signed in, popup closed", () -> signedIn() && (popup.getDialog() == null || !popup.getDialog().isShowing()));
        assertTrue(prefs().getString("com.ralvevex.app3885::ACCOUNT_PREF", "").contains("carla@example.com"));
        // After the popup has been used, LOGIN_DIALOG_SHOWN_PREF holds true.
        assertTrue(prefs().getBoolean("com.ralvevex.app3885::LOGIN_DIALOG_SHOWN_PREF", false));
    }

    @Test
    public void popupIsNotShownOnTheAccountScreen() {
        AppRun app = AppRun.start(LoginPopupJobsTest::enablePopup);
        openDrawerItem(app, "My account");
        // Waiting for the sign-up fragment makes sure the account screen is the one shown while
        // the delay passes.
        waitForScreen(app, BlueberrySignUpFragment.class);
        assertNull(popupAfterWaiting(app));
    }

    @Test
    public void noPopupWhenDisabledOrSignedIn() {
        // Started with no preparation, the bundled config leaves the popup off, so none appears.
        AppRun app = AppRun.start();
        app.waitFor(MenuActivity.class);
        assertNull(popupAfterWaiting(app));
        // A second run enables the popup but starts with a stored session for ANNA, and the popup
        // must not show then either.
        app = startSignedIn(ANNA, LoginPopupJobsTest::enablePopup);
        assertNull(popupAfterWaiting(app));
    }

    @Test
    public void privateAppAsksForLoginBeforeTheMenu() {
        // With isPrivate set, LoginOneActivity comes first, and the menu opens only after signing
        // in.
        AppRun app = AppRun.start(state -> state.app(APP).config.addProperty("isPrivate", true));
        LoginOneActivity login = app.waitFor(LoginOneActivity.class);
        ((EditText) login.findViewById(R.id.email_edit)).setText("ben@example.com");
        ((EditText) login.findViewById(R.id.password_edit)).setText("ben-pass-2");
        tap(login.findViewById(R.id.login_btn));
        app.waitFor(MenuActivity.class);
        assertTrue(signedIn());
        // After sign-in the app registers the device on the server, tied to user 102, who signed
        // in here.
        app.waitUntil("device registered", () -> app.server.app(APP).devices.size() == 1);
        JsonObject device = app.server.app(APP).devices.get(0);
        assertEquals(102, device.get("userId").getAsInt());
    }
}

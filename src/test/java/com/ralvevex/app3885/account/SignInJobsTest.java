/*
 * Drives the account screens in Robolectric against the app's test server, and checks both what
 * the UI shows and what the server's ServerState recorded. Each test starts its own AppRun, and
 * the lambda given to AppRun.start or startSignedIn adjusts the server state for that test.
 * openSignIn reaches the sign-in form from the drawer by way of the sign-up screen. The tests then
 * type into fields, tap buttons and poll with waitUntil until screens, toasts, stored preferences
 * or server records change. Some tests also alter server state mid-run, as forgetSessions does, to
 * force a server-side outcome.
 */
package com.ralvevex.app3885.account;

import static com.ralvevex.app3885.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.fragment.account.MyAccountFragment;
import com.ralvevex.app3885.fragment.account.forgotpassword.BlueberryForgotPasswordFragment;
import com.ralvevex.app3885.fragment.account.login.BlueberrySignInFragment;
import com.ralvevex.app3885.fragment.account.signup.BlueberrySignUpFragment;
import com.ralvevex.app3885.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app3885.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment;
import com.ralvevex.app3885.server.ServerState;
import com.ralvevex.app3885.view.cpb.CircularProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Signing in, up and out of the account. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** Logged out, My account asks for an account: the sign-up form, with a link to sign in. */
    private static Fragment openSignIn(AppRun app) {
        // When signed out, the drawer's My account entry lands on the sign-up form, so the sign-in
        // form is reached through its goToSignInBtn link; callers type into the returned fragment.
        openDrawerItem(app, "My account");
        tapId(waitForScreen(app, BlueberrySignUpFragment.class), R.id.goToSignInBtn);
        return waitForScreen(app, BlueberrySignInFragment.class);
    }

    /**
     * Counts the devices the server holds for this user id across the app's whole device list, so
     * a test can tell how many devices a login registered for that user.
     */
    private static long devicesOf(ServerState state, int userId) {
        return state.app(APP).devices.stream().filter(d -> d.get("userId").getAsInt() == userId).count();
    }

    @Test
    public void signInWithEmailAndPassword() {
        // A null loginTypes leaves the server with no social login types to give, which is the
        // load failure the toast wait below expects.
        AppRun app = AppRun.start(state -> state.app(APP).loginTypes = null);
        Fragment signIn = openSignIn(app);
        // The social login types fail to load: that is told, and the login button is left as it is.
        app.waitUntil("the failure told", () -> ShadowToast.getLatestToast() != null);
        // Progress 0 shows the failed load did not put the login button into a progress state.
        assertEquals(0, ((CircularProgressButton) signIn.requireView().findViewById(R.id.loginButton)).getProgress());
        type(signIn, R.id.email_edit, "anna@example.com");
        type(signIn, R.id.password_edit, "anna-pass-1");
        tapId(signIn, R.id.loginButton);
        // Sign-in counts as finished only when the user is signed in and the account screen is no
        // longer on top; signedIn alone could pass while the form still shows.
        app.waitUntil("signed in, login closed", () -> signedIn() && !(screen(app) instanceof MyAccountFragment));
        // Device registration is its own request after login, so it gets its own wait; exactly 1
        // also shows the device was not registered twice.
        app.waitUntil("device registered", () -> devicesOf(app.server, ANNA) == 1);
        // My account now opens the profile instead of the sign-up form, and the profile's name
        // text shows the account's data loaded.
        openDrawerItem(app, "My account");
        waitForScreen(app, BlueberryMyProfileFragment.class);
        app.waitForText("Anna Berg");
    }

    @Test
    public void signUpWithEmail() {
        AppRun app = AppRun.start();
        openDrawerItem(app, "My account");
        Fragment signUp = waitForScreen(app, BlueberrySignUpFragment.class);
        type(signUp, R.id.sign_up_email_edit, "dora@example.com");
        type(signUp, R.id.sign_up_password_edit, "dora-pass-4");
        type(signUp, R.id.confirm_password_edit, "dora-pass-4");
        tapId(signUp, R.id.sign_up_btn);
        app.waitUntil("signed up", () -> signedIn() && !(screen(app) instanceof MyAccountFragment));
        // The server keeps the new user under the typed e-mail with the password as sent, so the
        // stored value must equal what was typed in both password fields.
        JsonObject dora = app.server.app(APP).userByEmail("dora@example.com");
        assertNotNull(dora);
        assertEquals("dora-pass-4", dora.get("password").getAsString());
    }

    @Test
    public void formsShowWhatIsWrongAndSendNothing() {
        AppRun app = AppRun.start();
        openDrawerItem(app, "My account");
        Fragment signUp = waitForScreen(app, BlueberrySignUpFragment.class);
        // The user count before any submit is compared at the end to show the refused forms
        // created no user.
        int users = app.server.app(APP).users.size();
        type(signUp, R.id.sign_up_email_edit, "dora@");
        type(signUp, R.id.sign_up_password_edit, "abc");
        type(signUp, R.id.confirm_password_edit, "abc");
        tapId(signUp, R.id.sign_up_btn);
        // The expected messages come from the string resources, so the checks follow any change to
        // those texts.
        assertEquals(app.current.getString(R.string.WRONG_EMAIL_VALIDATION), error(signUp, R.id.sign_up_email_layout));
        assertEquals(app.current.getString(R.string.WRONG_PASSWORD_VALIDATION, 6), error(signUp, R.id.sign_up_password_layout));

        tapId(signUp, R.id.goToSignInBtn);
        Fragment signIn = waitForScreen(app, BlueberrySignInFragment.class);
        // Login is tapped with both fields empty; only the e-mail error is checked.
        tapId(signIn, R.id.loginButton);
        assertEquals(app.current.getString(R.string.WRONG_EMAIL_VALIDATION), error(signIn, R.id.email_layout));
        // Sixty idle rounds give any request that might have been sent time to reach the server; a
        // waitUntil cannot serve here because the expected outcome is that nothing happens.
        for (int i = 0; i < 60; i++) app.idle();
        assertEquals(users, app.server.app(APP).users.size());
        // No live access token means no sign-in request reached the server.
        assertEquals(0, app.server.liveAccessTokenCount());
    }

    private static String error(Fragment screen, int layoutId) {
        // getError is null while the layout shows no error, so the helper returns null then for
        // assertEquals to compare.
        CharSequence error = ((TextInputLayout) screen.requireView().findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void wrongPasswordIsRefused() {
        AppRun app = AppRun.start();
        Fragment signIn = openSignIn(app);
        type(signIn, R.id.email_edit, "anna@example.com");
        type(signIn, R.id.password_edit, "not-her-pass");
        tapId(signIn, R.id.loginButton);
        // The refusal is known only by its toast, and the user must still be signed out
        // afterwards.
        waitForToast(app, "The user name or password is incorrect.");
        assertTrue(!signedIn());
    }

    @Test
    public void resetForgottenPassword() {
        AppRun app = AppRun.start();
        tapId(openSignIn(app), R.id.forgot_password_tv);
        Fragment forgot = waitForScreen(app, BlueberryForgotPasswordFragment.class);
        type(forgot, R.id.emailEdit, "ben@example.com");
        tapId(forgot, R.id.forgotPasswordButton);
        waitForToast(app, app.current.getString(R.string.WE_SEND_YOU_NEW_PASSWORD));
        // The server records each reset request; the first must carry the typed e-mail, showing
        // the request went out with it.
        assertEquals("ben@example.com", app.server.app(APP).passwordResets.get(0).get("email").getAsString());
        // After the reset the app goes back to the sign-in form.
        waitForScreen(app, BlueberrySignInFragment.class);
    }

    @Test
    public void signInWithAProviderThroughTheWebLogin() throws Exception {
        // Marks the first server login type active so that it is offered as a provider.
        AppRun app = AppRun.start(state -> state.app(APP).loginTypes.get(0).addProperty("isActive", true));
        Fragment signIn = openSignIn(app);
        RecyclerView providers = signIn.requireView().findViewById(R.id.rv_login_types);
        // Waiting for exactly two rows ensures the list has finished binding before its first row
        // is tapped.
        app.waitUntil("providers listed", () -> providers.getChildCount() == 2);
        // Tapping the provider opens a confirmation dialog, and its positive button starts the web
        // login.
        tap(providers.getChildAt(0).findViewById(R.id.socialLoginIv));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The web view is found by type inside the social login screen; its last loaded URL shows
        // the provider page was requested.
        WebView web = (WebView) find(waitForScreen(app, WebSocialLoginFragment.class).requireView(), v -> v instanceof WebView);
        app.waitUntil("provider page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The user, on the provider's page, signs in with the e-mail of the provider account.
        String page = shadowOf(web).getLastLoadedUrl();
        // A GET of that URL must return the provider's sign-in page, showing the web view was
        // pointed at the right address.
        assertTrue(http(page, null).contains("Sign in with Facebook"));
        // Posting the form with the URL-encoded e-mail (%40 is @) answers with a page holding
        // url=...; the capture stops at the first double quote and so yields the redirect address.
        Matcher redirect = Pattern.compile("url=([^\"]+)").matcher(http(page, "email=anna%40example.com"));
        assertTrue(redirect.find());
        // Handing the redirect to the WebViewClient lets the app's client handle it as if the page
        // had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect.group(1));
        app.waitUntil("signed in, login closed", () -> signedIn() && !(screen(app) instanceof MyAccountFragment));
        // The stored account preference must now hold the provider account's e-mail.
        assertTrue(prefs().getString("com.ralvevex.app3885::ACCOUNT_PREF", "").contains("anna@example.com"));
    }

    /** What a browser gets for the page, or for posting the form to it. */
    private static String http(String url, String form) throws Exception {
        // openConnection does not connect yet, so the output settings below can still be applied
        // before the first write.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A null form makes a GET; with a form, setDoOutput and the written body make
        // HttpURLConnection send a POST.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and throws an IOException on an error status,
        // so a failing page ends the test.
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void expiredTokenIsRefreshedARefusedOneLeadsBackToLogin() {
        // A one-element array lets the setup lambda hand back the token it read, since a lambda
        // can only capture effectively final locals.
        String[] first = new String[1];
        AppRun app = startSignedIn(ANNA, state -> {
            // Read inside the setup lambda before the tokens are expired, so it holds the token
            // the app starts with.
            first[0] = prefs().getString(ACCESS, null);
            // Every access token is expired on the server, so the first authorised call has to
            // trigger a refresh.
            state.expireAllAccessTokens();
        });
        openDrawerItem(app, "My account");
        waitForScreen(app, BlueberryMyProfileFragment.class);
        app.waitForText("Anna Berg");
        // After the profile has loaded, the stored token must differ from the first and belong to
        // a session the server knows, showing the refresh replaced it.
        String renewed = prefs().getString(ACCESS, null);
        assertNotEquals(first[0], renewed);
        assertNotNull(app.server.sessionFor(renewed));

        // The server ends the session: the next call is answered 401 and the refresh is refused.
        app.server.forgetSessions();
        // Tapping settings in the menu makes the next authorised call; after the refusal the app
        // must drop the session and show My account again.
        openMenu(app);
        tap(app.current.findViewById(R.id.settings_container));
        settleMenu(app);
        app.waitUntil("signed out, login shown", () -> !signedIn() && screen(app) instanceof MyAccountFragment);
    }

    @Test
    public void myProfileShowsHeaderAndTabs() {
        AppRun app = startSignedIn(ANNA, null);
        openDrawerItem(app, "My account");
        waitForScreen(app, BlueberryMyProfileFragment.class);
        app.waitForText("Anna Berg");
        // Besides the name, the profile shows the seeded address and both tab titles.
        app.waitForText("4 Elm Road");
        app.waitForText("Posts");
        app.waitForText("Wishes");
    }

    @Test
    public void storedSessionIsRestoredAtStart() {
        AppRun app = startSignedIn(ANNA, null);
        // A visible logout entry shows the stored session was taken up at start, before any screen
        // was opened.
        assertTrue(app.current.findViewById(R.id.logout_container).getVisibility() == android.view.View.VISIBLE);
        openDrawerItem(app, "My account");
        waitForScreen(app, BlueberryMyProfileFragment.class);
        app.waitForText("Anna Berg");
        // Exactly one live token shows the restore reused the stored session instead of signing in
        // again.
        assertEquals(1, app.server.liveAccessTokenCount());
    }
}

/*
 * Robolectric tests of the signed-in user's profile and settings, and of reaching other users from
 * the feed. Each test starts with a stored session through startSignedIn, drives the screens with
 * the tap and type helpers of AccountSteps, and waits for each fragment with waitForScreen.
 * Results are checked in the server state and in the preferences. openEditProfile and
 * openAnnasProfile hold the navigation that several tests share, from the drawer and from a feed
 * row.
 */
package com.ralvevex.app3885.account;

import static com.ralvevex.app3885.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.fragment.account.editprofile.BlueberryEditProfileFragment;
import com.ralvevex.app3885.fragment.account.mysettings.MySettingsFragment;
import com.ralvevex.app3885.fragment.account.usernamephonesetter.BaseUserDataInputDialog;
import com.ralvevex.app3885.fragment.feed.newpost.BaseNewPostFragment;
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app3885.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment;
import com.ralvevex.app3885.fragment.profile.userprofile.BlueberryUserProfileFragment;
import com.ralvevex.app3885.server.ServerState;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's profile, its editing and settings, and other users' profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * User ids in the server state, used beside ANNA (101) from Steps.
     */
    private static final int BEN = 102, CARLA = 103;

    private static Fragment openEditProfile(AppRun app) {
        openDrawerItem(app, "My account");
        Fragment profile = waitForScreen(app, BlueberryMyProfileFragment.class);
        // Waiting for this text makes sure the profile data has loaded before the edit button is
        // tapped.
        app.waitForText("4 Elm Road");
        tapId(profile, R.id.edit_profile_button_label);
        Fragment edit = waitForScreen(app, BlueberryEditProfileFragment.class);
        // The test waits for the first name field to fill, so editing starts from a loaded form.
        app.waitUntil("account loaded", () -> "Anna".equals(text(edit, R.id.first_name)));
        return edit;
    }

    private static String text(Fragment screen, int id) {
        // Answers the view's current text as a String, for comparing it with the loaded values.
        return ((android.widget.TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void editMyProfile() {
        AppRun app = startSignedIn(ANNA, null);
        Fragment edit = openEditProfile(app);
        // Only the last name and the phone change, and afterwards the server's user carries both
        // new values.
        type(edit, R.id.last_name, "Berg-Lund");
        type(edit, R.id.phone_number, "+1 555 0199");
        tapId(edit, R.id.save_account);
        waitForToast(app, app.current.getString(R.string.YOUR_SETTINGS_ARE_SAVED));
        JsonObject anna = app.server.app(APP).user(ANNA);
        assertEquals("Berg-Lund", anna.get("lastName").getAsString());
        assertEquals("+1 555 0199", anna.get("phoneNumber").getAsString());
        // After saving, the profile screen shows again with the new full name.
        waitForScreen(app, BlueberryMyProfileFragment.class);
        app.waitForText("Anna Berg-Lund");
    }

    @Test
    public void changePassword() {
        AppRun app = startSignedIn(ANNA, null);
        Fragment edit = openEditProfile(app);
        ((CheckBox) edit.requireView().findViewById(R.id.change_password_check)).setChecked(true);
        // The current password must match the server's stored password for the user ANNA.
        type(edit, R.id.current_password, "anna-pass-1");
        type(edit, R.id.new_password, "anna-pass-9");
        // A confirmation that differs stops the save and says so.
        type(edit, R.id.confirm_new_password, "anna-pass-8");
        // The save is refused here: the mismatch error sits on the new password's layout, and no
        // saved toast is expected.
        tapId(edit, R.id.save_account);
        assertEquals(app.current.getString(R.string.PASSWORDS_DO_NOT_MATCH_VALIDATION),
                String.valueOf(((TextInputLayout) edit.requireView().findViewById(R.id.new_password_layout)).getError()));
        type(edit, R.id.confirm_new_password, "anna-pass-9");
        // With a matching confirmation the save goes through, and the server stores the new
        // password.
        tapId(edit, R.id.save_account);
        waitForToast(app, app.current.getString(R.string.YOUR_SETTINGS_ARE_SAVED));
        assertEquals("anna-pass-9", app.server.app(APP).user(ANNA).get("password").getAsString());
    }

    @Test
    public void appSettingsAreSavedAndApplied() {
        AppRun app = startSignedIn(CARLA, null);
        openMenu(app);
        // App settings are opened from settings_container in the open menu, and the menu is then
        // let close.
        tap(app.current.findViewById(R.id.settings_container));
        settleMenu(app);
        Fragment settings = waitForScreen(app, MySettingsFragment.class);
        CheckBox notifications = settings.requireView().findViewById(R.id.notification_check);
        // The check box is read only once it shows, after the settings have loaded.
        app.waitUntil("settings loaded", notifications::isShown);
        // This device has no settings stored: the screen starts from Carla's, notifications off.
        assertFalse(notifications.isChecked());
        ((Spinner) settings.requireView().findViewById(R.id.currency_spinner)).setSelection(1);
        // Only the currency changes, so notifications stay off in what is saved.
        tapId(settings, R.id.save_account);
        waitForToast(app, app.current.getString(R.string.YOUR_SETTINGS_ARE_SAVED));
        // Reads the first device settings entry stored on the server, which here is this device's.
        JsonObject saved = app.server.app(APP).deviceSettings.values().iterator().next();
        assertFalse(saved.get("showNotifications").getAsBoolean());
        // Spinner position 1 is saved as currency id 2 with this data.
        assertEquals(2, saved.get("currencyId").getAsInt());
        // The signed-in account now pays in euros.
        assertTrue(prefs().getString("com.ralvevex.app3885::ACCOUNT_PREF", "").contains("\"currencyId\":2"));
    }

    @Test
    public void nameAndPhoneAskedBeforePosting() {
        AppRun app = startSignedIn(BEN, null);
        // Only a shown view reading New post is tapped, found depth first in the window.
        tap(find(app.current.getWindow().getDecorView(), v -> v.isShown() && v instanceof android.widget.TextView
                && "New post".contentEquals(((android.widget.TextView) v).getText())));
        Fragment newPost = waitForScreen(app, BaseNewPostFragment.class);
        type(newPost, R.id.commentText, "Hello from Ben");
        // The first send opens the name and phone dialog, since the user's data is asked for
        // before posting.
        tapId(newPost, R.id.sendImage);
        Fragment popup = waitForScreen(app, BaseUserDataInputDialog.class);
        type(popup, R.id.user_name_et, "Ben");
        type(popup, R.id.user_second_name_et, "Cole");
        type(popup, R.id.user_phone_et, "+15550122");
        tapId(popup, R.id.update_user_data_button);
        // ServerState.str reads the field from the server's user, and the wait ends once the phone
        // is stored.
        app.waitUntil("phone saved", () -> "+15550122".equals(ServerState.str(app.server.app(APP).user(BEN), "phoneNumber")));
        // After the data is saved the dialog moves to a done page, and doneBtn closes it.
        app.waitUntil("done page", () -> popup.requireView().findViewById(R.id.doneBtn).isShown());
        tapId(popup, R.id.doneBtn);
        // The post count is taken before the second send, so exactly one new post is expected.
        int posts = app.server.app(APP).posts.size();
        tapId(newPost, R.id.sendImage);
        app.waitUntil("post sent", () -> app.server.app(APP).posts.size() == posts + 1);
    }

    /** Ben opens Anna's profile from her post in the feed. */
    private static Fragment openAnnasProfile(AppRun app) {
        // FeedSteps.feedRow answers the feed row of a post by this author.
        View row = com.ralvevex.app3885.feed.FeedSteps.feedRow(app, "Anna Berg");
        // Only the shown user_name view with this name is tapped, which opens that user's profile.
        tap(find(row, v -> v.getId() == R.id.user_name && v.isShown()
                && "Anna Berg".contentEquals(((android.widget.TextView) v).getText())));
        Fragment profile = waitForScreen(app, BlueberryUserProfileFragment.class);
        app.waitForText("Anna Berg");
        return profile;
    }

    @Test
    public void anotherUsersProfile() {
        AppRun app = startSignedIn(BEN, null);
        openAnnasProfile(app);
        // Another user's profile shows the USER_ACCOUNT string.
        assertTrue(app.texts().contains(app.current.getString(R.string.USER_ACCOUNT)));
    }

    @Test
    public void messageAUserFromTheirProfile() {
        AppRun app = startSignedIn(BEN, null);
        tapId(openAnnasProfile(app), R.id.send_message_button);
        // The send message button opens a chat room with the profile's owner, and the awaited text
        // is a message already in that conversation.
        waitForScreen(app, BaseChatRoomFragment.class);
        // Ben and Anna's conversation opens (the app titles every existing room "Support").
        app.waitForText("Coffee tomorrow?");
    }
}

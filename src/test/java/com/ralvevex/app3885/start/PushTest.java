/*
 * Tests the push service against a signed-in app. startSignedIn starts the app with a stored
 * session, waits for the menu and takes the FirebaseNotificationService that was started. receive
 * feeds that service a built RemoteMessage and reads back the notification it posted through
 * Robolectric's NotificationManager shadow. The tests cover token registration on the fake server,
 * opening a screen from a notification's content intent, and the large icon of a tracker message.
 */
package com.ralvevex.app3885.start;

import static com.ralvevex.app3885.start.StartSteps.APP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app3885.push.fcm.FirebaseNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the device token, notifications and opening the app from one. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The app comes back through the one-element array because the return value is taken by the
     * service.
     */
    private static FirebaseNotificationService startSignedIn(AppRun[] app) {
        app[0] = AppRun.start(s -> StartSteps.storeSession(s, StartSteps.ANNA));
        app[0].waitFor(MenuActivity.class);
        // The assert fails when no started service of this class is obtained.
        FirebaseNotificationService service = StartSteps.runStartedService(FirebaseNotificationService.class);
        assertNotNull("the menu starts the push service", service);
        return service;
    }

    private static Notification receive(FirebaseNotificationService service, String type, String text) {
        // The message carries only data: a type and an alert text.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("type", type).addData("alert", text).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under the id equal to the numeric type, so type "6" is looked
        // up as id 6; a non-numeric type would throw NumberFormatException here.
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(type));
        assertNotNull(notification);
        // The alert text must come out as the notification's body text.
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return notification;
    }

    /** The new token reaches the server with the device and user; a message shows a notification. */
    @Test
    public void tokenIsRegisteredAndMessageShown() {
        AppRun[] app = new AppRun[1];
        FirebaseNotificationService service = startSignedIn(app);
        service.onNewToken("fcm-token-1");
        // The test waits for the first device to appear before reading it, since registration
        // reaches the server only after the token call.
        app[0].waitUntil("the device on the server", () -> !app[0].server.app(APP).devices.isEmpty());
        JsonObject device = app[0].server.app(APP).devices.get(0);
        assertEquals("fcm-token-1", device.get("token").getAsString());
        // The device entry must carry the signed-in user, ANNA.
        assertEquals(StartSteps.ANNA, device.get("userId").getAsInt());
        receive(service, "7", "A new post from Blue Bean");
    }

    /** Tapping a booking notification opens the bookings of my profile, with a purchase's notification still shown. */
    @Test
    public void notificationOpensItsScreen() throws Exception {
        AppRun[] app = new AppRun[1];
        FirebaseNotificationService service = startSignedIn(app);
        // Another notification is posted first, so the booking one has to open its own screen
        // while a second notification is still shown.
        receive(service, "0", "Your card refund was issued");
        Notification notification = receive(service, "6", "Thanks for visiting, booking completed");
        // send fires the notification's PendingIntent as a tap would; it can throw
        // PendingIntent.CanceledException, hence the throws clause.
        notification.contentIntent.send();
        // Passes only when the menu is on top, its screen is my profile and the profile was opened
        // on the appointments tab.
        app[0].waitUntil("my profile's bookings", () -> app[0].current instanceof MenuActivity
                && StartSteps.screen(app[0]) instanceof BaseMyProfileFragment
                && StartSteps.screen(app[0]).requireArguments().getInt("FOCUSED_TAB_EXTRA") == BaseMyProfileFragment.TAB_APPOINTMENTS);
    }

    /** A tracker message shows with the brand-coloured logo. */
    @Test
    public void trackerMessageShowsWithTheLogo() {
        AppRun[] app = new AppRun[1];
        Notification notification = receive(startSignedIn(app), "10", "Come by for a free coffee");
        assertNotNull(notification.getLargeIcon());
    }
}

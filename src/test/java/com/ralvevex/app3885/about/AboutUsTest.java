/*
 * Robolectric tests of the About us screen, reached from the side menu. aboutUs starts the app
 * with a prepared server state, opens the drawer item and waits until the address shows. Each test
 * then reads the screen's texts or clicks its views, and checks the intent the app started through
 * AboutSteps.sent. One test covers the shown details and schedule, one covers the address, e-mail
 * and phone actions, and one covers the share dialog's link and QR code paths.
 */
package com.ralvevex.app3885.about;

import static com.ralvevex.app3885.about.AboutSteps.click;
import static com.ralvevex.app3885.about.AboutSteps.open;
import static com.ralvevex.app3885.about.AboutSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuController;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** About us, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private static final String ADDRESS = "12 Harbour Street, Springfield";

    /** About us, open every day 08:00-20:00 but Sunday. */
    private static AppRun aboutUs(boolean openAllDay) {
        // The preparation runs on the server state before the app starts, so the screen loads the
        // replaced work times; with openAllDay false the bundled schedule is left as it is.
        AppRun app = open("About us", state -> {
            if (openAllDay) {
                for (JsonElement day : state.app(3885).details.getAsJsonArray("dailySchedules")) {
                    // Each day gets a single work time from start 0 to end 86340000.
                    // showsTheBusiness expects this span to read 00:00 - 23:59 and the status to
                    // read Open now.
                    day.getAsJsonObject().add("workTimes", JsonParser.parseString("[{\"start\":0,\"end\":86340000}]"));
                }
            }
        });
        // Once the address shows, the business details have come from the server and been bound,
        // so the tests can read and click them.
        app.waitForText(ADDRESS);
        return app;
    }

    @Test
    public void showsTheBusiness() {
        AppRun app = aboutUs(true);
        // texts() holds whole strings, so the two phone numbers must appear as one text joined by
        // a line break, as the assertion below expects.
        List<String> texts = app.texts();
        assertTrue(texts.contains("Blue Bean"));
        assertTrue(texts.contains("Coffee roasted by the harbour. See https://bluebean.example"));
        assertTrue(texts.contains("Open now"));
        assertTrue(texts.contains("+1 555 0100\n+1 555 0101"));
        assertTrue(texts.contains("hello@bluebean.example"));
        assertTrue(texts.contains("Use this app kindly."));
        assertTrue(texts.contains("00:00 - 23:59"));

        // The social link opens outside the app, so its URL is checked on the started intent,
        // which is read before any idle call can drop it.
        app.current.findViewById(R.id.social_link_iv).performClick();
        assertEquals("https://bluebean.example/social", sent().getDataString());
    }

    @Test
    public void callsNavigatesAndMails() {
        AppRun app = aboutUs(false);
        View root = app.current.getWindow().getDecorView();

        // The expected geo intent carries each coordinate with six decimals, a zoom of 17, and the
        // same coordinates again as the query.
        click(root, ADDRESS);
        assertEquals("geo:40.712800,-74.006000?z=17&q=40.712800,-74.006000", sent().getDataString());

        click(root, "hello@bluebean.example");
        Intent mail = sent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("hello@bluebean.example", mail.getData().getSchemeSpecificPart());

        // The permission is granted before the tap, since the expected ACTION_CALL intent needs
        // CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(root, "+1 555 0100\n+1 555 0101");
        // idle lets the dialog listing both numbers appear before it is read.
        app.idle();
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("+1 555 0101", numbers.getAdapter().getItem(1));
        // The second entry (index 1) is chosen, so the call must go to that number and not to the
        // first one.
        shadowOf(numbers).performItemClick(1);
        Intent call = sent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+1 555 0101", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void sharesTheAppAsLinkAndQrCode() {
        AppRun app = aboutUs(false);
        // The activity is kept as a MenuController so its marketing popup config can be read after
        // sharing.
        MenuController menu = (MenuController) app.current;
        shadowOf(app.current).clickMenuItem(R.id.menu_item_share);
        app.idle();
        // The text-only share starts a chooser whose EXTRA_INTENT carries the share text, and it
        // marks the marketing popup config as shared.
        AboutSteps.dialog().findViewById(R.id.share_only_text_btn).performClick();
        Intent link = sent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Blue Bean - coffee, workshops and more", link.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(menu.getMarketingPopupConfig().isShared());

        shadowOf(app.current).clickMenuItem(R.id.menu_item_share);
        app.idle();
        View dialog = AboutSteps.dialog();
        assertNotNull("the QR code is drawn", ((ImageView) dialog.findViewById(R.id.shared_qr_iv)).getDrawable());
        // The device's media store takes the picture (Robolectric's resolver hands out the next id).
        ContentResolver resolver = app.current.getContentResolver();
        // The next insert id is set so that the app's insert into the media store yields the URI
        // built below, ending in /1; the stream registered for that URI collects the bytes the app
        // writes.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        Uri saved = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(saved, picture);
        dialog.findViewById(R.id.share_qr_code_btn).performClick();
        Intent qr = sent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", qr.getType());
        assertEquals(saved, qr.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue("the QR code was saved", picture.size() > 0);
    }
}

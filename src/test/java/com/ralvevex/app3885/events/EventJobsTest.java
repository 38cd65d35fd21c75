/*
 * Drives the events section through the UI under Robolectric and checks both the screens and the
 * test server's recorded state. Each test opens the section from the drawer with the shared
 * booking steps, finds list rows by scrolling the recycler to a title and taps their buttons, then
 * waits for the server's subscriber sets or chat messages to change. The map tests get the
 * GoogleMap asynchronously from the activity's SupportMapFragment and read its markers and camera.
 * The pick test carries the map activity's result back to the menu activity by hand before reading
 * the sent message from the server.
 */
package com.ralvevex.app3885.events;

import static com.ralvevex.app3885.booking.BookingSteps.find;
import static com.ralvevex.app3885.booking.BookingSteps.openSection;
import static com.ralvevex.app3885.booking.BookingSteps.tap;
import static com.ralvevex.app3885.booking.BookingSteps.tapText;
import static com.ralvevex.app3885.booking.BookingSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.maps.MapActivity;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.booking.BookingSteps;
import com.ralvevex.app3885.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app3885.fragment.events.calendar.BlueberryEventCalendarFragment;
import com.ralvevex.app3885.fragment.events.details.BlueberryEventDetailsFragment;
import com.ralvevex.app3885.fragment.events.list.BlueberryEventsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/** Events from the drawer: list, calendar, details; the map in show and pick mode. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * The list test attends this event as id 501; the calendar test expects it three days from
     * today.
     */
    private static final String LATTE = "Latte art evening";

    @Test
    public void listAttendUnattendAndShare() throws InterruptedException {
        AppRun app = BookingSteps.startSignedIn();
        openSection(app, "Events", BlueberryEventsFragment.class);
        row(app, "Summer opening");
        row(app, "Coffee tasting");

        // The first tap attends and the second undoes it; each waits on the server first and then
        // on the label, since the row updates only after the answer.
        tap(row(app, LATTE).findViewById(R.id.container_attend));
        app.waitUntil("Anna attends", () -> subscribers(app, 501).contains(BookingSteps.ANNA));
        app.waitUntil("Attending shown", () -> "Attending".contentEquals(attendText(app)));
        // The row is found again instead of kept, because the recycler may rebind or replace row
        // views after the change.
        tap(row(app, LATTE).findViewById(R.id.container_attend));
        app.waitUntil("Anna no longer attends", () -> !subscribers(app, 501).contains(BookingSteps.ANNA));
        app.waitUntil("Attend shown", () -> "Attend".contentEquals(attendText(app)));

        // The text share starts the chooser from a background thread; AppRun.idle() would drop it.
        tap(row(app, LATTE).findViewById(R.id.container_share));
        Intent chooser = null;
        // peekNextStartedActivity does not consume the intent, so polling every 20 ms stops at the
        // first one seen or after five seconds, leaving null for the assertion.
        for (long end = System.currentTimeMillis() + 5000; chooser == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            chooser = shadowOf(app.current).peekNextStartedActivity();
        }
        assertNotNull(chooser);
        // The chooser wraps the real send intent, whose text must name the event.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(LATTE));
    }

    @Test
    public void calendarMarksDaysAndListsTheChosenDaysEvents() {
        // Started without signing in: the calendar is checked as a guest sees it.
        AppRun app = AppRun.start();
        openSection(app, "Events", BlueberryEventsFragment.class);
        shadowOf(app.current).clickMenuItem(R.id.action_events_calendar);
        BlueberryEventCalendarFragment calendar = waitForScreen(app, BlueberryEventCalendarFragment.class);
        LocalDate latteDay = LocalDate.now().plusDays(3);
        MaterialCalendarView month = calendar.requireView().findViewById(R.id.calendar_view);
        // The day three days ahead can fall in the next month, e.g. from the 30th to the 2nd or
        // 3rd, so the calendar must page forward before its cell exists.
        if (latteDay.getMonthValue() != LocalDate.now().getMonthValue()) month.goToNext();
        app.idle();
        // Matching day numbers can occur outside the shown month page; the visible-rect check
        // keeps the tap to a cell drawn on screen.
        tap(find(month, v -> v instanceof CheckedTextView && v.getGlobalVisibleRect(new Rect())
                && String.valueOf(latteDay.getDayOfMonth()).contentEquals(((TextView) v).getText())));
        app.waitForText(LATTE);
        // That event is on another day, so the chosen day's list must leave it out.
        assertFalse(app.texts().contains("Coffee tasting"));
        tapText(app, LATTE);
        waitForScreen(app, BlueberryEventDetailsFragment.class);
    }

    @Test
    public void detailsAttendAndShowOnTheMap() {
        AppRun app = BookingSteps.startSignedIn();
        openSection(app, "Events", BlueberryEventsFragment.class);
        tap(row(app, "Coffee tasting"));
        View details = waitForScreen(app, BlueberryEventDetailsFragment.class).requireView();
        app.waitForText("Six origins side by side.");
        assertTrue(app.texts().contains("12 Harbour Street, Springfield"));
        tap(details.findViewById(R.id.container_attend));
        // Coffee tasting is event 502 on the server.
        app.waitUntil("Anna attends", () -> subscribers(app, 502).contains(BookingSteps.ANNA));
        app.waitForText("Attending");
        tap(details.findViewById(R.id.container_location));
        app.waitFor(MapActivity.class);
    }

    @Test
    public void eventPlaceIsMarkedAndCentredOnTheMap() {
        AppRun app = AppRun.start();
        openSection(app, "Events", BlueberryEventsFragment.class);
        tap(row(app, LATTE).findViewById(R.id.container_location));
        GoogleMap map = map(app, app.waitFor(MapActivity.class));
        // The marker appears only after the map is ready, so the test waits before reading it.
        app.waitUntil("the marker", () -> map.getMarkers().size() == 1);
        LatLng harbour = new LatLng(40.7128, -74.006);
        assertEquals(harbour, map.getMarkers().get(0).getPosition());
        assertEquals(harbour, map.getCameraPosition().target);
        // In show mode the camera centres on the event at zoom 18 and the send button stays
        // hidden; the button belongs to pick mode.
        assertEquals(18f, map.getCameraPosition().zoom, 0.01);
        assertFalse(app.current.findViewById(R.id.sendLocationButton).isShown());
    }

    @Test
    public void pickedLocationIsSentToTheChat() {
        AppRun app = BookingSteps.startSignedIn();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The picker centres on the last known GPS fix, so the provider is enabled and given one
        // before the chat is opened.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MenuActivity menu = app.waitFor(MenuActivity.class);
        openSection(app, "Chat", BaseChatHistoryFragment.class);
        app.waitForText("Ben");
        // The chat row text only starts with the name, so an exact match would miss it.
        tap(find(app.current.getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().startsWith("Ben")));
        View room = waitForScreen(app, BaseChatRoomFragment.class).requireView();
        tap(room.findViewById(R.id.attach_button));
        tap(room.findViewById(R.id.picker_location));
        MapActivity picker = app.waitFor(MapActivity.class);
        GoogleMap map = map(app, picker);
        app.waitUntil("the camera on the device's place", () -> new LatLng(51.5, -0.12).equals(map.getCameraPosition().target));
        // The user pans the map without zooming: the centre is the place that is sent.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(51.51, -0.1)));
        app.idle();
        tap(picker.findViewById(R.id.sendLocationButton));
        // Sending must finish the picker; its result is then taken from the shadow.
        assertTrue(picker.isFinishing());

        // Uses the request the menu recorded when there is one, else an intent to the map
        // activity, and delivers the picker's result code and data to the menu as the system
        // would.
        Intent request = shadowOf(menu).peekNextStartedActivityForResult() == null ? new Intent(menu, MapActivity.class)
                : shadowOf(menu).peekNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Later waits look at app.current, which must point back at the menu once the picker is
        // gone.
        app.current = menu;
        app.waitUntil("the location message", () -> app.server.app(BookingSteps.APP).messages.stream()
                .anyMatch(m -> m.has("location") && m.get("location").isJsonObject()));
        JsonObject sent = app.server.app(BookingSteps.APP).messages.stream()
                .filter(m -> m.has("location") && m.get("location").isJsonObject()).findFirst().get();
        // 51.51 is the panned centre, not the device's 51.5, so the sent place is the camera
        // target.
        assertEquals(51.51, sent.getAsJsonObject("location").getAsJsonObject("coordinates").get("latitude").getAsDouble(), 1e-6);
        // The geocoder knows no address here: none is sent.
        assertEquals("", sent.getAsJsonObject("location").get("address").getAsString());
    }

    // ---- steps ----

    private static Set<Integer> subscribers(AppRun app, int eventId) {
        // An event nobody has joined has no entry, which reads as an empty set.
        return app.server.app(BookingSteps.APP).eventSubscribers.getOrDefault(eventId, Collections.emptySet());
    }

    /** The list row showing this title, scrolled into view. */
    private static View row(AppRun app, String title) {
        View view = BookingSteps.scrollTo(app, app.current.findViewById(R.id.recycler), title);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static CharSequence attendText(AppRun app) {
        return ((TextView) row(app, LATTE).findViewById(R.id.attend_text)).getText();
    }

    private static GoogleMap map(AppRun app, FragmentActivity activity) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::set);
        app.waitUntil("the map", () -> map.get() != null);
        return map.get();
    }
}

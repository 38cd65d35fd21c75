/*
 * Walks the booking flow from the drawer through the category, services, calendar and confirmation
 * screens, using the test server's booking data. The private steps chain together: toServices
 * opens a category, and toConfirm picks the haircut, an optional staff member and a slot via
 * pickFirstFreeSlot, then returns the confirmation view for tests to type into and tap. Signed-in
 * tests confirm, then read back the server's bookings list to check the comment, coupon, price,
 * service and staff ids or payment info.
 */
package com.ralvevex.app3885.booking;

import static com.ralvevex.app3885.booking.BookingSteps.find;
import static com.ralvevex.app3885.booking.BookingSteps.findOrNull;
import static com.ralvevex.app3885.booking.BookingSteps.openSection;
import static com.ralvevex.app3885.booking.BookingSteps.tap;
import static com.ralvevex.app3885.booking.BookingSteps.tapText;
import static com.ralvevex.app3885.booking.BookingSteps.type;
import static com.ralvevex.app3885.booking.BookingSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment;
import com.ralvevex.app3885.fragment.booking.category.BlueberryBookingCategoryFragment;
import com.ralvevex.app3885.fragment.booking.confirm.BlueberryBookingConfirmFragment;
import com.ralvevex.app3885.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment;
import com.ralvevex.app3885.fragment.booking.services.BlueberryBookingServicesFragment;
import com.ralvevex.app3885.fragment.feed.newsfeed.BaseNewsFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Booking from the drawer: categories, services and extras, slot and staff, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Test
    public void drawerBookingListsTheCategories() {
        AppRun app = AppRun.start();
        openSection(app, "Booking", BlueberryBookingCategoryFragment.class);
        app.waitForText("Hair");
        // texts() is read once Hair has shown, so both categories come from the same loaded list.
        assertTrue(app.texts().contains("Workshops"));
        assertEquals("Booking", ((Toolbar) app.current.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void serviceWithExtrasLeadsToTheirCombinedSlots() {
        AppRun app = AppRun.start();
        toServices(app, "Hair");
        // Tapping the service and then the two extras selects all three; Next is matched only
        // among shown views because more than one next_button can sit in the view tree.
        tapText(app, "Colouring");
        tapText(app, "Wash");
        tapText(app, "Styling");
        tap(find(app.current.getWindow().getDecorView(), v -> v.getId() == R.id.next_button && v.isShown()));
        BlueberryBookingCalendarFragment calendar = waitForScreen(app, BlueberryBookingCalendarFragment.class);
        // The extras' ids reach the calendar as its arguments, and the list comparison also checks
        // their order.
        assertEquals(Arrays.asList(311, 312), calendar.requireArguments().getIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS"));
        // With extras chosen, the staff list is not shown.
        assertTrue(calendar.requireView().findViewById(R.id.recycler_staff).getVisibility() != View.VISIBLE);
        pickFirstFreeSlot(app);
        View confirm = waitForScreen(app, BlueberryBookingConfirmFragment.class).requireView();
        // The confirmation shows the combined duration and price, and its services list holds the
        // service and both extras.
        app.waitForText("1 h 45 min / $80.00");
        assertEquals(3, ((RecyclerView) confirm.findViewById(R.id.recycler_services)).getAdapter().getItemCount());
    }

    @Test
    public void staffMemberAndFreeSlotAreCarriedToTheConfirmation() {
        AppRun app = AppRun.start();
        toConfirm(app, "Eli");
        app.waitForText("Haircut");
        assertEquals("Eli", ((TextView) app.current.findViewById(R.id.staff_name)).getText().toString());
    }

    @Test
    public void cashBookingWithCommentAndCouponIsStored() {
        AppRun app = BookingSteps.startSignedIn();
        View screen = toConfirm(app, "Eli");
        type(screen, R.id.comment, "Short at the back");
        applyCoupon(app, screen, "HAIR5");
        // The lowered price appears once the coupon is accepted.
        app.waitForText("$20");
        BookingSteps.grant(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        tap(screen.findViewById(R.id.confirm_button_booking));
        BookingSteps.waitForToast(app, "Your booking is confirmed");
        // After the confirmation toast the app returns to the news feed.
        waitForScreen(app, BaseNewsFeedFragment.class);
        List<JsonObject> bookings = app.server.app(BookingSteps.APP).bookings;
        // Exactly one booking shows the confirm tap sent it once.
        assertEquals(1, bookings.size());
        JsonObject booking = bookings.get(0);
        assertEquals("Short at the back", booking.get("comment").getAsString());
        assertEquals("HAIR5", booking.get("coupon").getAsString());
        // The price is compared as a double with a small tolerance, since it is read as a JSON
        // number.
        assertEquals(20.0, booking.get("price").getAsDouble(), 0.001);
        JsonObject item = booking.getAsJsonArray("items").get(0).getAsJsonObject();
        // The first item must carry the service and staff ids the server data gives the chosen
        // haircut and staff member.
        assertEquals(301, item.get("serviceId").getAsInt());
        assertEquals(402, item.get("staffId").getAsInt());
    }

    @Test
    public void invalidCouponShowsTheServersMessageAndIsNotUsed() {
        AppRun app = BookingSteps.startSignedIn();
        View screen = toConfirm(app, "Dana");
        // For an unknown code, the toast must quote it and the price stays at its full amount.
        applyCoupon(app, screen, "NOPE");
        app.waitUntil("an error toast", () -> BookingSteps.lastToast() != null);
        // The toast text doubles as the assertion message, so a failure shows what was displayed.
        assertTrue(BookingSteps.lastToast(), BookingSteps.lastToast().contains("NOPE"));
        app.waitForText("$25");
    }

    @Test
    public void cardBookingForAnyStaffMemberGoesToTheWebPayment() {
        AppRun app = BookingSteps.startSignedIn();
        // A null staff means no name is tapped on the calendar.
        View screen = toConfirm(app, null);
        tap(screen.findViewById(R.id.credit_card));
        tap(screen.findViewById(R.id.confirm_button_booking));
        // The payment panel offers the full price (chosen) or the deposit.
        BookingSteps.grant(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The panel is found by tag in the activity's fragment manager; waiting for its view as
        // well avoids tapping before it exists.
        app.waitUntil("payment panel", () -> panel(app) != null && panel(app).getView() != null);
        tap(panel(app).requireView().findViewById(R.id.btnConfirm));
        // The web payment screen is recognised only by its class's simple name.
        app.waitUntil("web payment", () -> BookingSteps.screen(app).getClass().getSimpleName().equals("WebPaymentFragment"));
        JsonObject booking = app.server.app(BookingSteps.APP).bookings.get(0);
        // The payment info records the payment type as sent and isFull true, the full-price option
        // the panel had chosen.
        assertEquals("0", booking.getAsJsonObject("paymentInfo").get("paymentType").getAsString());
        assertTrue(booking.getAsJsonObject("paymentInfo").get("isFull").getAsBoolean());
        // No staff member was chosen: the server picked one who gives the haircut.
        int staffId = booking.getAsJsonArray("items").get(0).getAsJsonObject().get("staffId").getAsInt();
        // Either staff id is accepted, since the test does not fix which one the server picks.
        assertTrue(staffId == 401 || staffId == 402);
    }

    // ---- steps ----

    private static Fragment panel(AppRun app) {
        // The tag comes from the panel's companion, so the lookup matches the tag the panel is
        // added with; the result is null until the panel is added.
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag(BasePaymentPanelFragment.Companion.getTAG());
    }

    private static void toServices(AppRun app, String category) {
        openSection(app, "Booking", BlueberryBookingCategoryFragment.class);
        tapText(app, category);
        waitForScreen(app, BlueberryBookingServicesFragment.class);
    }

    /** Haircut with the given staff member (null: any) at the first free slot; returns the confirmation screen. */
    private static View toConfirm(AppRun app, String staff) {
        toServices(app, "Hair");
        tapText(app, "Haircut");
        waitForScreen(app, BlueberryBookingCalendarFragment.class);
        // The staff member is tapped before the slot is picked.
        if (staff != null) tapText(app, staff);
        pickFirstFreeSlot(app);
        return waitForScreen(app, BlueberryBookingConfirmFragment.class).requireView();
    }

    /** Taps the first cell of the calendar grid that is not marked taken, then Next. */
    private static void pickFirstFreeSlot(AppRun app) {
        // The grid is looked up in the current activity, so this must run while the calendar
        // screen is shown.
        RecyclerView grid = app.current.findViewById(R.id.recycler_calendar);
        // Slots load asynchronously, so the wait repeats until a free cell is bound.
        app.waitUntil("a free slot", () -> findOrNull(grid, BookingJobsTest::isFreeCell) != null);
        tap(find(grid, BookingJobsTest::isFreeCell));
        // One idle lets the selection settle before Next is tapped.
        app.idle();
        tap(app.current.findViewById(R.id.next_button));
    }

    /**
     * A free cell is a direct child of a RecyclerView with a fully transparent ColorDrawable
     * background; any other colour or kind of drawable counts as taken.
     */
    private static boolean isFreeCell(View cell) {
        return cell.getParent() instanceof RecyclerView && cell.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) cell.getBackground()).getColor() == Color.TRANSPARENT;
    }

    private static void applyCoupon(AppRun app, View screen, String code) {
        // enter_coupon is tapped first to reach the promocode field; confirm_button submits the
        // code and is a different button from the booking's confirm_button_booking.
        tap(screen.findViewById(R.id.enter_coupon));
        type(screen, R.id.promocode, code);
        tap(screen.findViewById(R.id.confirm_button));
    }
}

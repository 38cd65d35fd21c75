/*
 * Drives the app from launch through the profile's four history tabs under Robolectric, and checks
 * both what the screens show and what the in-memory server state holds afterwards. Each test calls
 * openTab with an optional hook that seeds ServerState.AppData before launch, such as purchase or
 * booking. It then finds fragments, rows and dialogs through the FeedSteps helpers, and polls with
 * waitUntil or waitForText until the UI or the server catches up. Results on the server side, such
 * as a deleted order, a cancelled booking or a removed wish, are read back from
 * app.server.app(APP).
 */
package com.ralvevex.app3885.history;

import static com.ralvevex.app3885.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment;
import com.ralvevex.app3885.fragment.history.myappointmentlist.MyAppointmentListFragment;
import com.ralvevex.app3885.fragment.history.myfeedlist.MyFeedListFragment;
import com.ralvevex.app3885.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment;
import com.ralvevex.app3885.fragment.history.mypurchaselist.MyPurchaseListFragment;
import com.ralvevex.app3885.fragment.history.mywishlist.MyWishListFragment;
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app3885.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.List;

/** The profile's history tabs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HistoryJobsTest {

    /**
     * Adapter positions of the tabs in the profile's tab recycler. openTab taps the child at this
     * index, so the order must match the four tabs that recycler lays out.
     */
    static final int FEEDS = 0, PURCHASES = 1, APPOINTMENTS = 2, WISHES = 3;

    /** Anna's order of one bag of beans, as the shop's purchase stores it. */
    static void purchase(ServerState.AppData data) {
        data.purchases.add(JsonParser.parseString("{\"id\": 7001, \"userId\": 101, \"orderedDate\": \"2024-05-01T10:00:00\", "
                + "\"status\": 0, \"isPaid\": false, \"currencyId\": 1, \"subtotal\": 15.0, \"discount\": 0.0, \"shipmentPrice\": 5.0, "
                + "\"price\": 20.0, \"products\": [{\"productId\": 202, \"name\": \"Ethiopia single origin\", \"imageName\": null, "
                + "\"amount\": 1, \"price\": 15.0, \"priceWithDiscount\": 15.0, \"productComponents\": []}]}").getAsJsonObject());
    }

    /** Anna's haircut with Dana in three days, as the booking's confirmation stores it. */
    static void booking(ServerState.AppData data) {
        // The start is three days from now at 10:00, so the booking is still in the future
        // whenever the test runs. Its single item ends 30 minutes later, and both times are
        // written with ServerState.format.
        LocalDateTime start = LocalDateTime.now().plusDays(3).withHour(10).withMinute(0);
        data.bookings.add(JsonParser.parseString("{\"bookingInfoId\": 8001, \"referenceNumber\": \"8001\", \"userId\": 101, "
                + "\"currencyId\": 1, \"price\": 25.0, \"discount\": 0.0, \"status\": \"BOOKED\", \"isPaid\": false, "
                + "\"items\": [{\"serviceId\": 301, \"staffId\": 401, \"startTime\": \"" + ServerState.format(start) + "\", "
                + "\"endTime\": \"" + ServerState.format(start.plusMinutes(30)) + "\", \"price\": 25.0}]}").getAsJsonObject());
    }

    /** Starts signed in as Anna, opens "My account" and the profile tab at this position. */
    static AppRun openTab(int tab, java.util.function.Consumer<ServerState.AppData> prepare) {
        AppRun app = start(ANNA, prepare);
        openDrawerItem(app, "My account");
        BaseMyProfileFragment profile = waitForScreen(app, BaseMyProfileFragment.class);
        RecyclerView tabs = recycler(profile, R.id.tab_recycler);
        // The tab views exist only after the recycler has laid out all four children; getChildAt
        // would return null before that.
        app.waitUntil("the profile's tabs", () -> tabs.getChildCount() == 4);
        tap(tabs.getChildAt(tab));
        return app;
    }

    /**
     * Reads the status field of the first seeded booking straight from the server's store. The
     * decline tests poll it until it changes from "BOOKED" to "CANCELLED".
     */
    static String status(AppRun app) {
        return ServerState.str(app.server.app(APP).bookings.get(0), "status");
    }

    @Test
    public void showsMyPosts() {
        AppRun app = openTab(FEEDS, null);
        waitForScreen(app, MyFeedListFragment.class);
        app.waitForText("The new Ethiopian beans are wonderful.");
        // Another post's text must not appear, which shows that the tab lists only the signed-in
        // user's posts rather than the whole feed.
        assertFalse(app.texts().contains("Welcome to Blue Bean! Fresh coffee every morning from 8."));
    }

    @Test
    public void showsMyPurchasesAndOnesDetails() {
        AppRun app = openTab(PURCHASES, HistoryJobsTest::purchase);
        MyPurchaseListFragment list = waitForScreen(app, MyPurchaseListFragment.class);
        // The row is found by its "ID 7001" label. The tap then opens the details screen, which
        // lists the ordered product's name.
        View row = row(app, recycler(list, R.id.purchaseListRecyclerView), "ID 7001");
        app.waitForText("Total: $20.00");
        tap(row);
        waitForScreen(app, BaseMyPurchaseInfoFragment.class);
        app.waitForText("Ethiopia single origin");
    }

    @Test
    public void deletesANewPurchaseButNotADeliveredOne() {
        AppRun app = openTab(PURCHASES, data -> {
            purchase(data);
            // deepCopy keeps the first purchase unchanged while the copy gets id 7002 and status
            // 2.
            JsonObject delivered = data.purchases.get(0).deepCopy();
            delivered.addProperty("id", 7002);
            delivered.addProperty("status", 2);
            data.purchases.add(delivered);
        });
        RecyclerView purchases = recycler(waitForScreen(app, MyPurchaseListFragment.class), R.id.purchaseListRecyclerView);
        tap(row(app, purchases, "ID 7001").findViewById(R.id.delete_btn));
        tapInDialog(app, "Delete");
        // Both conditions must hold: the server dropped order 7001, and the list adapter shrank
        // from 2 to 1 item.
        app.waitUntil("the new order deleted", () -> ServerState.find(app.server.app(APP).purchases, 7001) == null
                && purchases.getAdapter().getItemCount() == 1);
        tap(row(app, purchases, "ID 7002").findViewById(R.id.delete_btn));
        tapInDialog(app, "Delete");
        // Deleting order 7002 (status 2) is refused with this message, and the adapter still holds
        // that one remaining row.
        app.waitForText("Only a new order can be deleted");
        assertEquals(1, purchases.getAdapter().getItemCount());
    }

    @Test
    public void showsMyAppointmentsAndDeclinesOne() {
        AppRun app = openTab(APPOINTMENTS, HistoryJobsTest::booking);
        // The calendar permission, as granted when the booking was made (the app drops the event from the calendar).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MyAppointmentListFragment list = waitForScreen(app, MyAppointmentListFragment.class);
        View row = row(app, recycler(list, R.id.purchaseListRecyclerView), "8001");
        // Tapping the status view in the row, rather than the row itself, brings up the decline
        // dialog. Tapping the row opens the details screen, as the next test does.
        tap(row.findViewById(R.id.appointment_status));
        tapInDialog(app, "Decline");
        // The server stores "CANCELLED", while the row shows the label "Canceled".
        app.waitUntil("the booking cancelled", () -> "CANCELLED".equals(status(app)));
        app.waitForText("Canceled");
    }

    @Test
    public void showsAnAppointmentsDetailsAndDeclinesIt() {
        AppRun app = openTab(APPOINTMENTS, HistoryJobsTest::booking);
        MyAppointmentListFragment list = waitForScreen(app, MyAppointmentListFragment.class);
        tap(row(app, recycler(list, R.id.purchaseListRecyclerView), "8001"));
        BaseMyAppointmentInfoFragment info = waitForScreen(app, BaseMyAppointmentInfoFragment.class);
        // The details screen resolves the booking's serviceId 301 and staffId 401 into the service
        // and staff names checked here.
        app.waitForText("Order #8001");
        app.waitForText("Haircut");
        app.waitForText("Dana");
        tap(info.requireView().findViewById(R.id.decline_booking_button));
        tapInDialog(app, "Decline");
        app.waitUntil("the booking cancelled", () -> "CANCELLED".equals(status(app)));
    }

    @Test
    public void showsMyWishListOpensAProductAndRemovesIt() {
        // A LinkedHashSet keeps the wishes in the order 202 then 204, so the final check can
        // compare against an ordered list.
        AppRun app = openTab(WISHES, data -> data.wishes.put(ANNA, new LinkedHashSet<>(List.of(202, 204))));
        MyWishListFragment list = waitForScreen(app, MyWishListFragment.class);
        RecyclerView wishes = recycler(list, R.id.recycler);
        View mug = row(app, wishes, "Blue Bean mug");
        // The picture loads asynchronously. The test waits until the ImageView holds a
        // BitmapDrawable before it taps the product.
        app.waitUntil("the product's picture", () -> ((ImageView) mug.findViewById(R.id.product_image)).getDrawable()
                instanceof BitmapDrawable);
        tap(mug.findViewById(R.id.product_container));
        waitForScreen(app, BaseProductDetailsFragment.class);
        app.current.onBackPressed();
        // After going back, the wish list fragment is looked up again rather than reusing the
        // reference taken before navigation.
        MyWishListFragment again = waitForScreen(app, MyWishListFragment.class);
        tap(row(app, recycler(again, R.id.recycler), "Ethiopia single origin").findViewById(R.id.delete_btn));
        tapInDialog(app, "Delete");
        app.waitUntil("the wish removed", () -> !app.server.app(APP).wishes.get(ANNA).contains(202));
        // Only 204 remains, which shows that the delete removed just the tapped product, 202.
        assertEquals(List.of(204), List.copyOf(app.server.app(APP).wishes.get(ANNA)));
    }
}

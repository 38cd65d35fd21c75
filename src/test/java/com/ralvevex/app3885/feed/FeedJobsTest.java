/*
 * Drives the news feed end to end under Robolectric. Each test starts the app through
 * FeedSteps.start, optionally signed in and with the server's data changed first. It then taps and
 * types on the real screens and checks two things: what the screens show, and what the test server
 * stored in the collections of app.server.app(APP). Waits poll through waitUntil and waitForText
 * instead of sleeping, and rows are looked up by their text. The static helpers likes and comment,
 * and the texts WELCOME and BEANS, are shared with FeedRulesTest.
 */
package com.ralvevex.app3885.feed;

import static com.ralvevex.app3885.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.fragment.account.login.BaseSignInFragment;
import com.ralvevex.app3885.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app3885.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app3885.fragment.events.details.BaseEventDetailsFragment;
import com.ralvevex.app3885.fragment.feed.likes.FeedLikesFragment;
import com.ralvevex.app3885.fragment.feed.newpost.BaseNewPostFragment;
import com.ralvevex.app3885.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app3885.fragment.feed.report.ReportFeedFragment;
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app3885.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The news feed's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedJobsTest {

    /**
     * Texts of posts already in the server's data. The WELCOME post has id 1 and BEANS has id 2,
     * as the later server lookups show. Tests find rows by these texts.
     */
    static final String WELCOME = "Welcome to Blue Bean! Fresh coffee every morning from 8.";
    static final String BEANS = "The new Ethiopian beans are wonderful.";

    /**
     * Gives the ids of users who liked the post. A post with no likes, or an unknown id, yields a
     * fresh empty set rather than null, so contains checks never fail on a missing key; that empty
     * set is not stored in the map.
     */
    static Set<Integer> likes(AppRun app, int postId) {
        return app.server.app(APP).postLikes.getOrDefault(postId, new HashSet<>());
    }

    /**
     * Gives the first stored comment whose text matches exactly, or null when there is none, so
     * callers must have waited for the post to succeed.
     */
    static JsonObject comment(AppRun app, String text) {
        return app.server.app(APP).comments.stream().filter(c -> text.equals(ServerState.str(c, "text"))).findFirst().orElse(null);
    }

    @Test
    public void readsTheFeedPagedAndRefreshes() {
        AppRun app = start(null, data -> {
            // Ids 901 to 910 are dated 2020-01-11 to 2020-01-20. The day 10 + i stays two digits,
            // so every date string keeps its fixed ISO shape, and all of them are older than the
            // seeded posts.
            for (int i = 1; i <= 10; i++) data.posts.add(post(900 + i, "2020-01-" + (10 + i) + "T10:00:00", "Old news " + i));
        });
        BaseNewsFeedFragment feed = waitForScreen(app, BaseNewsFeedFragment.class);
        app.waitForText(WELCOME);
        RecyclerView list = recycler(feed, R.id.recycler);
        // The first page holds ten posts.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end makes the feed ask for its next page; the count then grows
        // from 10 to 18.
        list.scrollBy(0, 100_000);
        app.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 18);
        // The new post is dated now, so it sorts first. After the refresh the count falls back
        // from 18 to 10, which shows the refresh replaced the list rather than appending to it.
        app.server.app(APP).posts.add(post(999, ServerState.now(), "Fresh news"));
        feed.onRefresh();
        app.waitUntil("the refreshed feed", () -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        app.waitForText("Fresh news");
    }

    @Test
    public void likesAndUnlikesAPost() {
        AppRun app = start(ANNA, null);
        // The like button is read again through feedRow each time, because the row view can be
        // rebound after the count changes.
        tap(feedRow(app, WELCOME).findViewById(R.id.like_button));
        app.waitUntil("the like stored", () -> likes(app, 1).contains(ANNA));
        // The post starts with two likes, so one more shows as 3.
        app.waitForText("3 likes");
        // The button is disabled while the like request runs. A second tap before it is enabled
        // again would not reach the server.
        app.waitUntil("the like button back", () -> feedRow(app, WELCOME).findViewById(R.id.like_button).isEnabled());
        tap(feedRow(app, WELCOME).findViewById(R.id.like_button));
        app.waitUntil("the like removed", () -> !likes(app, 1).contains(ANNA));
        app.waitForText("2 likes");
    }

    @Test
    public void showsWhoLikedAPost() {
        AppRun app = start(null, null);
        // A tap on the likes title, while signed out, opens the list of users who liked the post.
        tap(feedRow(app, WELCOME).findViewById(R.id.like_button_title));
        waitForScreen(app, FeedLikesFragment.class);
        app.waitForText("Ben Cole");
        app.waitForText("Carla Diaz");
    }

    @Test
    public void addsEditsAndDeletesAComment() {
        // Ten comments newer than the post's two: the newest ten come first, read oldest to newest; "show more" brings the two.
        List<String> cups = new ArrayList<>();
        AppRun app = start(ANNA, data -> {
            for (int i = 1; i <= 10; i++) {
                cups.add("Cup " + i);
                // For i = 1 the comment is dated ten minutes ago, and for i = 10 one minute ago,
                // so Cup 1 is the oldest and Cup 10 the newest. All of them are newer than the
                // post's two seeded comments. Their ids run from 1001 to 1010.
                data.comments.add(JsonParser.parseString("{\"id\": " + (1000 + i) + ", \"target\": \"feed\", \"objectId\": 1, \"userId\": 103, \"text\": \"Cup " + i
                        + "\", \"createdOn\": \"" + ServerState.format(LocalDateTime.now().minusMinutes(11 - i)) + "\"}").getAsJsonObject());
            }
        });
        tap(feedRow(app, WELCOME).findViewById(R.id.comments_button));
        app.waitUntil("the first page", () -> shownComments(recycler(waitForScreen(app, BaseCommentsFragment.class), R.id.recycler)).size() > 1);
        // Left with a page unloaded, the post keeps its whole count.
        app.current.onBackPressed();
        // The count is 12: the two seeded comments plus the ten added.
        app.waitUntil("12 comments", () -> "12 comments".equals(((TextView) feedRow(app, WELCOME).findViewById(R.id.comments_count)).getText().toString()));
        tap(feedRow(app, WELCOME).findViewById(R.id.comments_button));
        BaseCommentsFragment screen = waitForScreen(app, BaseCommentsFragment.class);
        RecyclerView list = recycler(screen, R.id.recycler);
        app.waitUntil("the newest comments", () -> shownComments(list).size() > 1);
        List<String> shown = shownComments(list);
        // Whatever number of rows fit on screen, they are the newest cups in order. With six rows,
        // for example, the subList runs from 4 to 10 and gives Cup 5 to Cup 10.
        assertEquals(cups.subList(10 - shown.size(), 10), shown);
        tap(screen.requireView().findViewById(R.id.show_more));
        app.waitUntil("the older comments above, scrolled to the top", () -> {
            // The oldest comments sit at the adapter's last positions, so scrolling to the last
            // index brings the top of the thread into view.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            List<String> top = shownComments(list);
            // The size check keeps subList(0, 3) in range. The two seeded comments come before Cup
            // 1, oldest first.
            return top.size() > 2 && top.subList(0, 3).equals(List.of("Great place!", "See you there.", "Cup 1"));
        });
        type(screen.requireView(), R.id.commentText, "Lovely latte");
        tap(screen.requireView().findViewById(R.id.post_comment));
        waitForToast(app, "Your comment was posted");
        JsonObject stored = comment(app, "Lovely latte");
        // The comment is stored for the signed-in user, against post 1.
        assertEquals(ANNA, ServerState.integer(stored, "userId", 0));
        assertEquals(1, ServerState.integer(stored, "objectId", 0));

        // The left button on one's own comment row starts an edit. The typed text then replaces
        // the comment's text in the box, and Save sends it.
        tap(row(app, list, "Lovely latte").findViewById(R.id.leftButton));
        type(screen.requireView(), R.id.commentText, "Lovely flat white");
        tap(screen.requireView().findViewById(R.id.save));
        waitForToast(app, "Your comment was edited");
        // The check reads the same JsonObject found earlier. The server therefore edited that
        // object in place rather than replacing it.
        assertEquals("Lovely flat white", ServerState.str(stored, "text"));
        app.waitForText("Lovely flat white");

        // The right button on one's own comment deletes it.
        tap(row(app, list, "Lovely flat white").findViewById(R.id.rightButton));
        waitForToast(app, "The comment was deleted");
        assertFalse(app.server.app(APP).comments.contains(stored));
        app.waitUntil("the comment gone", () -> !app.texts().contains("Lovely flat white"));
    }

    @Test
    public void writesAPostWithTextPhotoAndLinkPreview() throws IOException {
        AppRun app = start(ANNA, null);
        tap(waitForScreen(app, BaseNewsFeedFragment.class).requireView().findViewById(R.id.newPostButton));
        BaseNewPostFragment screen = waitForScreen(app, BaseNewPostFragment.class);
        // The text carries a link to a page on the test server. Waiting for "Welcome" shows that
        // the link preview has loaded, and that title is later checked as the stored openGraph
        // title.
        String text = "Our new roast " + TestServer.URL + "feed/1";
        type(screen.requireView(), R.id.commentText, text + " ");
        app.waitForText("Welcome");

        File photo = new File(app.current.getCacheDir(), "roast.png");
        // The photo is an 8 by 8 PNG written with the JVM's own ImageIO, since the tests run on
        // the desktop JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        tap(screen.requireView().findViewById(R.id.pickPhotos));
        // The picked photo as a plain path: Robolectric's ImageDecoder can't read file:// or content:// images.
        ShadowActivity activity = shadowOf(app.current);
        // The photo picker is started for a result, so its intent is taken from the activity's
        // started-for-result queue.
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getPath())));
        // Exactly one attachment is expected after the pick.
        app.waitUntil("the photo attached", () -> recycler(screen, R.id.attachmentsRecycler).getAdapter().getItemCount() == 1);
        // The camera app is handed a content URI to write its photo into.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(screen.requireView().findViewById(R.id.takePhoto));
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Cancelling the camera leaves the attachments at the single picked photo, which is why
        // the published post's first attachment is that photo.
        activity.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        tap(screen.requireView().findViewById(R.id.sendImage));
        waitForToast(app, "Your post was published");
        // get() fails the test if no stored post has exactly this description.
        JsonObject post = app.server.app(APP).posts.stream().filter(p -> text.equals(ServerState.str(p, "description"))).findFirst().get();
        assertEquals(ANNA, ServerState.integer(post, "ownerId", 0));
        String fileName = ServerState.str(post.getAsJsonArray("attachments").get(0).getAsJsonObject(), "fileName");
        assertNotNull(app.server.upload("images", fileName));
        assertEquals("Welcome", ServerState.str(post.getAsJsonObject("openGraph"), "title"));
        // Waits until the new post's row shows in the feed.
        feedRow(app, text);
    }

    @Test
    public void editsMyPost() {
        AppRun app = start(ANNA, null);
        // On the user's own post, the left button opens the post screen for editing, filled with
        // the post's current text.
        tap(feedRow(app, BEANS).findViewById(R.id.leftBtn));
        BaseNewPostFragment screen = waitForScreen(app, BaseNewPostFragment.class);
        app.waitForText(BEANS);
        type(screen.requireView(), R.id.commentText, "The Ethiopian beans are sold out.");
        tap(screen.requireView().findViewById(R.id.sendImage));
        waitForToast(app, "Your post was edited");
        JsonObject post = ServerState.find(app.server.app(APP).posts, 2);
        assertEquals("The Ethiopian beans are sold out.", ServerState.str(post, "description"));
        // The edit keeps the post's one existing attachment.
        assertEquals(1, post.getAsJsonArray("attachments").size());
        feedRow(app, "The Ethiopian beans are sold out.");
    }

    @Test
    public void deletesMyPost() {
        AppRun app = start(ANNA, null);
        // On one's own post, the right button asks to confirm a delete. On another user's post, as
        // in reportsAPost, it opens the report screen.
        tap(feedRow(app, BEANS).findViewById(R.id.rightBtn));
        tapInDialog(app, "Delete");
        // ServerState.find returns null once post 2 is gone.
        app.waitUntil("the post deleted", () -> ServerState.find(app.server.app(APP).posts, 2) == null);
        app.waitUntil("the row gone", () -> !app.texts().contains(BEANS));
    }

    @Test
    public void reportsAPost() {
        AppRun app = start(null, null);
        tap(feedRow(app, WELCOME).findViewById(R.id.rightBtn));
        ReportFeedFragment screen = waitForScreen(app, ReportFeedFragment.class);
        tap(screen.requireView().findViewById(R.id.reportOption1));
        tap(screen.requireView().findViewById(R.id.reportButton));
        // Signed out, the report asks for a sign-in; the screen then shows again and another reason is chosen.
        tap(waitForScreen(app, BaseSignUpFragment.class).requireView().findViewById(R.id.goToSignInBtn));
        View signIn = waitForScreen(app, BaseSignInFragment.class).requireView();
        type(signIn, R.id.email_edit, "anna@example.com");
        type(signIn, R.id.password_edit, "anna-pass-1");
        tap(signIn.findViewById(R.id.loginButton));
        // The same fragment instance comes back after sign-in, so the report continues on the
        // screen that asked for it.
        assertEquals(screen, waitForScreen(app, ReportFeedFragment.class));
        tap(screen.requireView().findViewById(R.id.reportOption2));
        tap(screen.requireView().findViewById(R.id.reportButton));
        waitForToast(app, "Thank you, the post was reported");
        JsonObject report = app.server.app(APP).reports.get(0);
        assertEquals(1, ServerState.integer(report, "feedId", 0));
        assertEquals(ANNA, ServerState.integer(report, "userId", 0));
        // The second option is stored as reason 1.
        assertEquals(1, ServerState.integer(report, "reason", -1));
    }

    @Test
    public void sharesAPostsTextAndImage() {
        AppRun app = start(ANNA, null);
        tap(feedRow(app, "Members only: 2 for 1 on Fridays.").findViewById(R.id.share_button));
        // The foreign intent is a chooser, and the actual share intent rides in its EXTRA_INTENT.
        Intent text = app.waitForForeignIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The shared text is the post's text, a line break, then the post's web link ending in its
        // id 5.
        assertEquals("Members only: 2 for 1 on Fridays.\nhttps://bluebean.example/feed/5", text.getStringExtra(Intent.EXTRA_TEXT));

        tap(feedRow(app, WELCOME).findViewById(R.id.share_button));
        Intent image = app.waitForForeignIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        // The WELCOME post has an image, so it is shared as an image stream rather than as text.
        assertEquals("image/*", image.getType());
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void opensWhatAPostLinksTo() {
        AppRun app = start(ANNA, null);
        tap(feedRow(app, "Ethiopia single origin").findViewById(R.id.product_buy));
        waitForScreen(app, BaseProductDetailsFragment.class);
        app.current.onBackPressed();
        tap(feedRow(app, "Hearts, tulips and rosettas.").findViewById(R.id.details_button));
        waitForScreen(app, BaseEventDetailsFragment.class);
        app.waitForText("Latte art evening");
        app.current.onBackPressed();

        // A coupon post copies its coupon; a link preview opens its web page in the browser.
        tap(feedRow(app, "BLUEBEAN10").findViewById(R.id.copy_button));
        waitForToast(app, "Coupon copied");
        ClipboardManager clipboard = (ClipboardManager) app.current.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BLUEBEAN10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bluebean.example/roastery"));
        // Registering a ResolveInfo for exactly this view intent lets the package manager report a
        // handler for the link.
        shadowOf(app.current.getPackageManager()).addResolveInfoForIntent(browse, new ResolveInfo());
        // This preview has no picture: a tap on its photo opens nothing.
        tap(feedRow(app, "Blue Bean Roastery").findViewById(R.id.ogi_view).findViewById(R.id.photo));
        // Idling drains the pending work, so an empty list of foreign intents really means nothing
        // was opened.
        app.idle();
        assertTrue(app.foreignIntents.isEmpty());
        tap(feedRow(app, "Blue Bean Roastery").findViewById(R.id.ogi_view));
        Intent opened = app.waitForForeignIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://bluebean.example/roastery", opened.getDataString());

        // A booking post opens the chat with the business, the booking request ready to send.
        tap(feedRow(app, "Barista course for two").findViewById(R.id.book_now_button));
        waitForScreen(app, BaseChatRoomFragment.class);
        // The chat box is prefilled with the booking request for that post.
        app.waitForText("I would like to book: Barista course for two");
    }

    /** The fifth new post brings the rate prompt; rating opens the store and is remembered. */
    @Test
    public void asksToRateAfterEnoughPosts() {
        // The counter is stored as 4 before the app starts, so the one post published here is the
        // fifth.
        AppRun app = start(ANNA, data -> android.preference.PreferenceManager.getDefaultSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putInt("com.ralvevex.app3885::TILL_RATE_COUNTER_PREF", 4).commit());
        tap(waitForScreen(app, BaseNewsFeedFragment.class).requireView().findViewById(R.id.newPostButton));
        BaseNewPostFragment screen = waitForScreen(app, BaseNewPostFragment.class);
        type(screen.requireView(), R.id.commentText, "Fifth cup today");
        tap(screen.requireView().findViewById(R.id.sendImage));
        waitForToast(app, "Your post was published");
        tapInDialog(app, "Rate now");
        // Rating opens the store page for the app's own package id.
        assertEquals("market://details?id=com.ralvevex.app3885", app.waitForForeignIntent().getDataString());
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app.current)
                .getBoolean("com.ralvevex.app3885::IS_RATED_PREF", false));
    }
}

/*
 * Exercises chat from a signed-in start: history, the support room, sending, refusing an empty
 * send, editing, deleting, photo and voice attachments, retry after a server outage, user search,
 * and live delivery. The helpers message and send poll the server's message list to confirm a send
 * was stored, and row finds a message's row by climbing from its text view to the child of
 * messages_recycler. Live tests first wait, through reflection on ChatService, for its hub
 * connection to report Connected, then post as BEN through ChatSteps.call so the server pushes to
 * the app. The long send test runs its steps in order on one room, each relying on the state the
 * previous one left.
 */
package com.ralvevex.app3885.chat;

import static com.ralvevex.app3885.chat.ChatSteps.ANNA;
import static com.ralvevex.app3885.chat.ChatSteps.APP;
import static com.ralvevex.app3885.chat.ChatSteps.BEN;
import static com.ralvevex.app3885.chat.ChatSteps.find;
import static com.ralvevex.app3885.chat.ChatSteps.tap;
import static com.ralvevex.app3885.chat.ChatSteps.tapText;
import static com.ralvevex.app3885.chat.ChatSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app3885.fragment.chat.search.BaseChatSearchFragment;
import com.ralvevex.app3885.server.ServerState;
import com.ralvevex.app3885.server.StandInServer;
import com.ralvevex.app3885.service.ChatService;
import com.ralvevex.app3885.view.NotificationBadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.List;

/** The chat's jobs, each from the app's start with Anna signed in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The conversation ANNA and BEN share in the seeded server data, used both for seeding and for
     * checking where messages landed.
     */
    private static final String ANNA_BEN = "c-anna-ben";

    private static List<JsonObject> messages(AppRun app) {
        return app.server.app(APP).messages;
    }

    private static JsonObject message(AppRun app, String body) {
        // Returns the first stored message whose body equals the text exactly, or null; if two
        // messages share a text, the earlier one is returned.
        return messages(app).stream().filter(m -> body.equals(ServerState.str(m, "body"))).findFirst().orElse(null);
    }

    /** Types the text into the room's input and taps send; waits until the server holds it. */
    private static JsonObject send(AppRun app, String text) {
        type(app, R.id.message_edit, text);
        tap(app.current.findViewById(R.id.send_button));
        // Waiting on the server list rather than the screen shows the send reached the server; the
        // stored object is returned so later checks see its fields as the server updates them.
        app.waitUntil("server stores '" + text + "'", () -> message(app, text) != null);
        return message(app, text);
    }

    /** The message row of the room that shows this text. */
    private static View row(AppRun app, String text) {
        // Matches the full text exactly, then climbs to the row so callers can reach its status
        // view or buttons.
        return rowOf(app, find(app.current.findViewById(R.id.messages_recycler),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    private static View rowOf(AppRun app, View inRow) {
        // Walks up the parents to the direct child of messages_recycler; a view outside the list
        // climbs until getParent is no View and fails with a ClassCastException.
        View row = inRow;
        while (row.getParent() != app.current.findViewById(R.id.messages_recycler)) row = (View) row.getParent();
        return row;
    }

    private static BaseChatHistoryFragment openHistory(AppRun app) {
        return ChatSteps.openSection(app, "Chat", BaseChatHistoryFragment.class);
    }

    private static void openRoomWithBen(AppRun app) {
        openHistory(app);
        tapText(app, "Ben Cole");
        BaseChatRoomFragment room = ChatSteps.waitForScreen(app, BaseChatRoomFragment.class);
        app.waitForText("Coffee tomorrow?");
        // The room's title shows the other member's name.
        assertEquals("Ben Cole", String.valueOf(((Toolbar) room.requireView().findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void historyListsMyConversationsWithTheirLastMessage() {
        AppRun app = ChatSteps.startSignedIn();
        openHistory(app);
        app.waitForText("Ben Cole");
        app.waitForText("Yes, at 9!");
    }

    @Test
    public void chatWithTheBusinessOpensTheSupportRoom() {
        AppRun app = ChatSteps.startSignedIn();
        openHistory(app);
        app.waitForText("Ben Cole");
        shadowOf(app.current).clickMenuItem(R.id.menu_item_chat_with_admin);
        ChatSteps.waitForScreen(app, BaseChatRoomFragment.class);
        // Two conversations means the seeded one plus the new support room; the refresh must also
        // be over so the room is ready before typing.
        app.waitUntil("the support conversation", () -> app.server.app(APP).conversations.size() == 2
                && !((SwipeRefreshLayout) app.current.findViewById(R.id.swipe_refresh)).isRefreshing());
        // The newly made support room is the second entry.
        JsonObject support = app.server.app(APP).conversations.get(1);
        // Spaces are stripped so that the members compare as compact JSON text.
        assertEquals("[-1,101]", support.get("memberIds").toString().replace(" ", ""));

        JsonObject sent = send(app, "Is the terrace open?");
        assertEquals(support.get("conversationId"), sent.get("conversationId"));
        assertEquals(ANNA, sent.get("ownerId").getAsInt());
        app.waitForText("Is the terrace open?");
    }

    /** Anna's earlier location message to Ben, as another of her devices sent it. */
    private static final String HARBOUR = "{\"id\":903,\"conversationId\":\"" + ANNA_BEN + "\",\"ownerId\":101,"
            + "\"createdOn\":1700000120000,\"type\":\"LOCATION\",\"randomId\":\"seed-3\",\"attachments\":[],"
            + "\"location\":{\"address\":\"1 Harbour Street\",\"coordinates\":{\"latitude\":51.5,\"longitude\":-0.12}}}";

    /** Drags the row from its right edge to the left, as a finger would, to reveal the action at its end. */
    private static void swipeLeft(AppRun app, View row) {
        // All events share one down time and are 50 ms apart, so the row sees one gesture;
        // starting 10 px inside the right edge and ending at x 10 drags across nearly the full
        // width.
        long down = SystemClock.uptimeMillis();
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, x - 50, 10, 10};
        for (int i = 0; i < actions.length; i++) row.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, actions[i], xs[i], y, 0));
    }

    @Test
    public void sendRefuseEmptyEditPhotoDeleteRetryAndSeeInTheRoom() throws Exception {
        // The location message is added to the server state before start, so it is already in the
        // room when opened.
        AppRun app = ChatSteps.startSignedIn(ANNA, state -> state.app(APP).messages.add(JsonParser.parseString(HARBOUR).getAsJsonObject()));
        openHistory(app);
        tapText(app, "Ben Cole");
        BaseChatRoomFragment room = ChatSteps.waitForScreen(app, BaseChatRoomFragment.class);
        // Waiting until the room is reported seen lets it finish loading before the swipe.
        app.waitUntil("seen sent", () -> app.server.app(APP).seen.getOrDefault(ANNA_BEN, java.util.Map.of()).containsKey(ANNA));

        View harbour = row(app, "1 Harbour Street");
        swipeLeft(app, harbour);
        View remove = harbour.findViewById(R.id.remove_message_button);
        // The remove button counts as revealed once its right edge lies within the row's width.
        app.waitUntil("the remove action revealed", () -> remove.getX() + remove.getWidth() <= harbour.getWidth());
        tap(remove);
        app.waitUntil("server deletes it", () -> messages(app).stream().noneMatch(m -> m.get("id").getAsInt() == 903));
        app.waitUntil("the row gone", () -> !app.texts().contains("1 Harbour Street"));

        int before = messages(app).size();
        // An empty send must be refused on the device: a toast shows and the server's message
        // count stays the same.
        tap(app.current.findViewById(R.id.send_button));
        ChatSteps.waitForToast(app, "Type a message before sending it");
        assertEquals(before, messages(app).size());

        JsonObject sent = send(app, "See you there");
        assertEquals(ANNA_BEN, sent.get("conversationId").getAsString());
        app.waitForText("See you there");

        // Editing is tried only once the status view shows the message as sent.
        app.waitUntil("the message shown as sent", () -> row(app, "See you there").findViewById(R.id.message_status).isShown());
        View row = row(app, "See you there");
        // Editing fills the input with the old text, and sending then updates the same server
        // message.
        row.findViewById(R.id.edit_message_button).performClick();
        assertEquals("See you there", ((EditText) app.current.findViewById(R.id.message_edit)).getText().toString());
        type(app, R.id.message_edit, "See you at 9");
        tap(app.current.findViewById(R.id.send_button));
        // sent is the server's own object, so its body changes in place when the edit arrives.
        app.waitUntil("server stores the edit", () -> "See you at 9".equals(ServerState.str(sent, "body")));
        assertTrue(ServerState.bool(sent, "isEdited"));
        app.waitForText("See you at 9");

        // An 8x8 PNG written to the cache directory gives the picker a real image to attach.
        File photo = new File(app.current.getCacheDir(), "cup.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        tap(app.current.findViewById(R.id.attach_button));
        tap(app.current.findViewById(R.id.picker_image));
        // The picked photo as a plain path: Robolectric's ImageDecoder can't read file:// or content:// images.
        ShadowActivity.IntentForResult pick = shadowOf(app.current).getNextStartedActivityForResult();
        // The picker asks for content with ACTION_GET_CONTENT, and the result is fed back with the
        // file path as its data.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(app.current).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getPath())));
        // A message counts as carrying a file when it has exactly one attachment.
        java.util.function.Predicate<JsonObject> withAttachment = m -> m.get("attachments").isJsonArray() && m.getAsJsonArray("attachments").size() == 1;
        app.waitUntil("server stores the photo message", () -> messages(app).stream().anyMatch(withAttachment));
        JsonObject photoMessage = messages(app).stream().filter(withAttachment).findFirst().get();
        assertEquals(ANNA_BEN, photoMessage.get("conversationId").getAsString());
        // The attachment's fileName must name an upload the server holds under images.
        assertNotNull(app.server.upload("images", ServerState.str(photoMessage.getAsJsonArray("attachments").get(0).getAsJsonObject(), "fileName")));
        // The photo counts as sent once the date on the image's row is visible.
        app.waitUntil("the photo shown as sent", () -> {
            View image = ChatSteps.findOrNull(app.current.findViewById(R.id.messages_recycler), v -> v.getId() == R.id.image_message);
            return image != null && rowOf(app, image).findViewById(R.id.message_date).isShown();
        });

        // A voice message shows as it goes up, then is sent with its recording.
        shadowOf(app.current.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The first tap starts recording, and the second tap, after the file is filled, sends it.
        tap(app.current.findViewById(R.id.micro_button));
        // voiceFile is a private field of the room fragment, reached by reflection and given three
        // bytes so there is a recording to send.
        java.lang.reflect.Field voiceFile = BaseChatRoomFragment.class.getDeclaredField("voiceFile");
        voiceFile.setAccessible(true);
        java.nio.file.Files.write(((File) voiceFile.get(room)).toPath(), new byte[] {1, 2, 3});
        tap(app.current.findViewById(R.id.micro_button));
        // The voice message is told apart from the photo by the .m4a ending of its single
        // attachment's file name.
        app.waitUntil("server stores the voice message", () -> messages(app).stream().anyMatch(m -> withAttachment.test(m)
                && ServerState.str(m.getAsJsonArray("attachments").get(0).getAsJsonObject(), "fileName").endsWith(".m4a")));

        // The server is unreachable for this send: the message stays with its retry, which sends it once the server is back.
        StandInServer.stop();
        type(app, R.id.message_edit, "Are you there?");
        tap(app.current.findViewById(R.id.send_button));
        // The failed send shows the server error toast, and nothing is stored.
        ChatSteps.waitForToast(app, "Something went wrong on the server. Please try again.");
        assertNull(message(app, "Are you there?"));
        View retry = row(app, "Are you there?").findViewById(R.id.retry_button);
        assertTrue(retry.isShown());
        // The server restarts on the port of the app's configured URL with the same state, so
        // earlier messages remain.
        StandInServer.start(URI.create(TestServer.URL).getPort(), app.server);
        tap(retry);
        app.waitUntil("server stores the retried message", () -> message(app, "Are you there?") != null);
        app.waitUntil("the retried message shown as sent", () -> row(app, "Are you there?").findViewById(R.id.message_status).isShown());
    }

    @Test
    public void searchFindsAUserAndTheFirstMessageStartsAConversation() {
        AppRun app = ChatSteps.startSignedIn();
        openHistory(app);
        app.waitForText("Ben Cole");
        shadowOf(app.current).clickMenuItem(R.id.menu_item_search_user);
        BaseChatSearchFragment search = ChatSteps.waitForScreen(app, BaseChatSearchFragment.class);
        EditText input = (EditText) find(search.requireView().findViewById(R.id.animated_search_view), v -> v instanceof EditText);
        // "Carla" a letter at a time, about 60 ms apart: the search answers the whole text only.
        for (char letter : "Carla".toCharArray()) {
            input.append(String.valueOf(letter));
            // idleFor advances the main looper by 60 ms, running any search work whose delay has
            // passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        // The wait also requires the refresh to be over, so the list holds the finished results.
        app.waitUntil("the users found", () -> app.texts().contains("Carla Diaz")
                && !((SwipeRefreshLayout) search.requireView().findViewById(R.id.swipe_refresh)).isRefreshing());
        // Ben Cole's absence shows the list holds only the search results.
        assertFalse(app.texts().contains("Ben Cole"));
        tapText(app, "Carla Diaz");
        ChatSteps.waitForScreen(app, BaseChatRoomFragment.class);

        // The first message creates the conversation on the server, which is then found by the id
        // the message carries.
        JsonObject sent = send(app, "Hi Carla");
        JsonObject conversation = app.server.app(APP).conversations.stream()
                .filter(c -> c.get("conversationId").equals(sent.get("conversationId"))).findFirst().get();
        assertEquals("[101,103]", conversation.get("memberIds").toString().replace(" ", ""));
        app.waitForText("Hi Carla");
    }

    /** The live connection the menu starts, connected as Anna. */
    private static void connectChat(AppRun app) throws Exception {
        // The service's private mHubConnection is read by reflection, and getState is called
        // reflectively as well, since the connection's type is not referenced here.
        ChatService service = ChatSteps.runChatService();
        java.lang.reflect.Field field = ChatService.class.getDeclaredField("mHubConnection");
        field.setAccessible(true);
        // Polls until the connection exists and reports Connected; a reflection failure ends the
        // test as an AssertionError.
        app.waitUntil("chat connected", () -> {
            try {
                Object connection = field.get(service);
                return connection != null && "Connected".equals(String.valueOf(
                        connection.getClass().getMethod("getState").invoke(connection)));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void liveConnectionDeliversBensTypingAndMessageToTheOpenRoom() throws Exception {
        AppRun app = ChatSteps.startSignedIn();
        connectChat(app);
        openRoomWithBen(app);

        // Calls made as BEN reach the open room through the live connection: first the typing
        // notice, then a new message.
        ChatSteps.call(app, BEN, "PUT", "Chat/IsTyping", "{\"conversationId\":\"" + ANNA_BEN + "\"}");
        app.waitForText("Ben Cole is typing");
        ChatSteps.call(app, BEN, "POST", "Chat/App",
                "{\"conversationId\":\"" + ANNA_BEN + "\",\"body\":\"Running late\",\"randomId\":\"r-1\",\"type\":\"SIMPLE\"}");
        app.waitForText("Running late");
    }

    @Test
    public void messageFromBenBadgesTheDrawerAndNotifies() throws Exception {
        AppRun app = ChatSteps.startSignedIn();
        connectChat(app);
        ChatSteps.call(app, BEN, "POST", "Chat/App",
                "{\"conversationId\":\"" + ANNA_BEN + "\",\"body\":\"Running late\",\"randomId\":\"r-2\",\"type\":\"SIMPLE\"}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message arrives with no room open, so it must raise a notification titled with the
        // sender and showing the body.
        app.waitUntil("notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ben Cole", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Running late", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The drawer's Chat row is found by climbing to its navigation_recycler child; its badge
        // must then show 1 for the one unread message.
        View row = ChatSteps.drawerItem(app, "Chat");
        while (row.getParent() != app.current.findViewById(R.id.navigation_recycler)) row = (View) row.getParent();
        View badge = find(row, v -> v instanceof NotificationBadgeView);
        assertTrue(badge.isShown());
        assertEquals("1", ((TextView) find(badge, v -> v instanceof TextView)).getText().toString());
    }
}

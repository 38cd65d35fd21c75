/*
 * Covers the gallery and the screens it opens: album and flat grids, the swipe pager with its
 * likes, shares, comments and video playback, and the full-screen image, video, web,
 * product-gallery, crop and trim activities. The server's isAlbumsOnlyShown setting, written
 * before the app starts, chooses between the albums list and the grid of all files. When a flow
 * starts another activity for a result, returnTo must run after that activity finishes: it hands
 * the result back to the menu and points app.current at the menu again. Screens opened without a
 * result are simply finished, and app.current is reset by hand.
 */
package com.ralvevex.app3885.gallery;

import static com.ralvevex.app3885.feed.FeedSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.activity.FullscreenExoVideoPlayerActivity;
import com.ralvevex.app3885.activity.FullscreenImageActivity;
import com.ralvevex.app3885.activity.FullscreenWebViewActivity;
import com.ralvevex.app3885.activity.ImageCropActivity;
import com.ralvevex.app3885.activity.VideoTrimmerActivity;
import com.ralvevex.app3885.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity;
import com.ralvevex.app3885.chat.ChatSteps;
import com.ralvevex.app3885.fragment.account.editprofile.BlueberryEditProfileFragment;
import com.ralvevex.app3885.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app3885.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app3885.fragment.gallery.albums.BaseGalleryAlbumsFragment;
import com.ralvevex.app3885.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app3885.fragment.gallery.pager.BaseGalleryPagerFragment;
import com.ralvevex.app3885.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment;
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app3885.server.ServerState;
import com.ralvevex.app3885.view.feed.BaseFeedVideoHostingView;
import com.ralvevex.app3885.view.videoplayer.PlayerOwnerPlayerView;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The gallery and the full-screen, crop and trim screens, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GalleryJobsTest {

    /** Starts the app with the gallery in the mode that the server's settings choose, and opens it from the drawer. */
    private static AppRun openGallery(Integer userId, boolean albumsOnly) {
        // The setting is written into the config before the app starts, so the app reads it when
        // it launches.
        AppRun app = start(userId, data -> data.config.getAsJsonObject("settings").addProperty("isAlbumsOnlyShown", albumsOnly));
        tap(ChatSteps.drawerItem(app, "Gallery"));
        ChatSteps.settleMenu(app);
        return app;
    }

    /** The pictures that the grid of files shows, in order; "+play" marks a video. */
    private static List<String> grid(AppRun app) {
        // Only the children laid out at the time are read. A longer grid would report just its
        // visible files.
        RecyclerView grid = recycler(waitForScreen(app, BaseGalleryFilesFragment.class), R.id.GLOBAL_recyclerView);
        app.waitUntil("the files", () -> grid.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Each picture's transition name holds its file name, and a visible play icon marks a
            // video.
            shown.add(item.findViewById(R.id.imageView).getTransitionName() + (item.findViewById(R.id.play).isShown() ? "+play" : ""));
        }
        return shown;
    }

    /** Taps the grid's first file and waits for it full-screen. */
    private static View openFirstFile(AppRun app) {
        grid(app);
        // Child 0 is the first laid-out item of the grid.
        tap(recycler(waitForScreen(app, BaseGalleryFilesFragment.class), R.id.GLOBAL_recyclerView).getChildAt(0).findViewById(R.id.imageView));
        return waitForScreen(app, BaseGalleryPagerFragment.class).requireView();
    }

    @Test
    public void browsesAlbumsAndOpensOne() {
        AppRun app = openGallery(null, true);
        RecyclerView albums = recycler(waitForScreen(app, BaseGalleryAlbumsFragment.class), R.id.recyclerView);
        View cafe = row(app, albums, "Our cafe");
        // The "Our cafe" album holds three files, and one of them is a video.
        assertEquals("3 photos", ((TextView) cafe.findViewById(R.id.photos_count)).getText().toString());
        assertTrue(app.texts().containsAll(List.of("Events", "1 photo")));
        tap(cafe.findViewById(R.id.album_detail_holder));
        app.waitForText("Our cafe");
        assertEquals(List.of("gallery-counter.png", "gallery-terrace.png", "gallery-opening.png+play"), grid(app));
    }

    @Test
    public void showsThePhotosAndVideosOfAllAlbums() {
        AppRun app = openGallery(null, false);
        app.waitForText("Gallery");
        // The flat grid mixes every album's files, so the Events album's one photo appears between
        // the cafe's photos and the video.
        assertEquals(List.of("gallery-counter.png", "gallery-terrace.png", "gallery-latte.png", "gallery-opening.png+play"), grid(app));
    }

    @Test
    public void swipesLikesAndSharesAFile() {
        AppRun app = openGallery(ANNA, false);
        View pager = openFirstFile(app);
        // The first file, id 611, starts with one like and one comment.
        app.waitUntil("the first file's counters", () -> app.texts().containsAll(List.of("1 like", "1 comment")));
        ((RecyclerView) pager.findViewById(R.id.recycler)).smoothScrollToPosition(1);
        app.waitUntil("the second file's counters", () -> app.texts().containsAll(List.of("0 likes", "0 comments")));
        tap(pager.findViewById(R.id.likeLayout));
        // The second file has id 612, and the like is stored under that key.
        app.waitUntil("the like stored", () -> app.server.app(APP).albumFileLikes.getOrDefault(612, Set.of()).contains(ANNA));
        assertTrue(app.texts().contains("1 like"));

        tap(pager.findViewById(R.id.shareLayout));
        assertEquals("image/*", app.waitForForeignIntent().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // The share is counted on the server once for file 612.
        assertEquals(Integer.valueOf(1), app.server.app(APP).albumFileShares.get(612));

        // To the photo before the video, half a swipe towards the video and back, then on to the video: its page plays it.
        RecyclerView pages = pager.findViewById(R.id.recycler);
        pages.smoothScrollToPosition(2);
        app.waitUntil("the third file", () -> ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 2);
        // Each half-width drag moves the next page partly into view without settling on it. Idling
        // in between lets the pager react before the drag is undone.
        pages.scrollBy(pages.getWidth() / 2, 0);
        app.idle();
        pages.scrollBy(-pages.getWidth() / 2, 0);
        app.idle();
        pages.smoothScrollToPosition(3);
        app.waitUntil("the video playing", () -> {
            // Only a shown player counts, and its current media item must be the video uploaded to
            // the test server.
            View video = ChatSteps.findOrNull(pages, v -> v instanceof PlayerOwnerPlayerView && v.isShown());
            return video != null && ((PlayerOwnerPlayerView) video).getPlayer() != null && (TestServer.URL + "uploads/videos/gallery-opening.mp4")
                    .equals(((PlayerOwnerPlayerView) video).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        });
    }

    @Test
    public void commentsOnAFile() {
        AppRun app = openGallery(ANNA, false);
        // The comments open for the first file, 611.
        tap(openFirstFile(app).findViewById(R.id.commentsLayout));
        BaseCommentsFragment screen = waitForScreen(app, BaseCommentsFragment.class);
        row(app, recycler(screen, R.id.recycler), "Love this counter.");
        type(screen.requireView(), R.id.commentText, "The best seat in town");
        tap(screen.requireView().findViewById(R.id.post_comment));
        waitForToast(app, "Your comment was posted");
        RecyclerView list = recycler(screen, R.id.recycler);
        // The new comment is listed after the earlier one, oldest to newest.
        app.waitUntil("the new comment under the earlier one", () -> shownComments(list).equals(List.of("Love this counter.", "The best seat in town")));
        // File comments are stored with the target "album" and the file's id as objectId.
        assertTrue(app.server.app(APP).comments.stream().anyMatch(c -> "album".equals(ServerState.str(c, "target"))
                && ServerState.integer(c, "objectId", 0) == 611 && "The best seat in town".equals(ServerState.str(c, "text"))));
    }

    @Test
    public void theCroppedPhotoBecomesTheProfilePhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A gallery app to pick the photo with, as a device has.
        ComponentName galleryApp = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        // The filter matches the app's picker intent, an image GET_CONTENT with the OPENABLE and
        // DEFAULT categories, so the picker resolves to this activity.
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT, "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(galleryApp);
        packages.addIntentFilterForActivity(galleryApp, pick);

        AppRun app = start(ANNA, null);
        // The menu is kept because app.current changes when the crop screen starts.
        Activity menu = app.current;
        tap(ChatSteps.drawerItem(app, "My account"));
        ChatSteps.settleMenu(app);
        tap(waitForScreen(app, BlueberryMyProfileFragment.class).requireView().findViewById(R.id.edit_profile_button_label));
        BlueberryEditProfileFragment edit = waitForScreen(app, BlueberryEditProfileFragment.class);
        tap(edit.requireView().findViewById(R.id.photo_holder));
        Intent picker = app.waitForForeignIntent();
        // The picked photo: 200 x 100, red on the left half, blue on the right.
        int[] pixels = new int[200 * 100];
        // i % 200 is the pixel's column, so columns 0 to 99 are red and columns 100 to 199 are
        // blue.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
        File file = new File(menu.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI goes back to the menu activity that started the picker.
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ImageCropActivity crop = app.waitFor(ImageCropActivity.class);
        CropImageView cropper = crop.findViewById(R.id.cropImageView);
        app.waitUntil("the cropper laid out", () -> cropper.getWidth() > 0);
        // The frame starts on the whole photo, fitted and centred: once the photo shows, its top right corner is dragged to the middle.
        float scale = Math.min(cropper.getWidth() / 200f, cropper.getHeight() / 100f);
        float right = (cropper.getWidth() + 200 * scale) / 2, top = (cropper.getHeight() - 100 * scale) / 2;
        long now = SystemClock.uptimeMillis();
        // The touch-down is retried until the view handles it, which happens once the photo has
        // loaded under the frame.
        app.waitUntil("the photo to crop", () -> cropper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, top, 0)));
        cropper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, right - 100 * scale, top, 0));
        cropper.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, right - 100 * scale, top, 0));
        tap(crop.findViewById(R.id.done));
        app.waitUntil("the crop", crop::isFinishing);
        returnTo(app, menu, crop);

        ImageView shown = edit.requireView().findViewById(R.id.photo);
        app.waitUntil("the cropped photo", () -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap cropped = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // A square crop whose right edge, at mid-height, is still red shows that only the left
        // half was kept.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        int edge = cropped.getPixel(cropped.getWidth() - 1, cropped.getHeight() / 2);
        assertTrue(Color.red(edge) > 200 && Color.blue(edge) < 50);

        // The cropped photo is saved with the profile: the server keeps the upload under the account's new image name.
        tap(edit.requireView().findViewById(R.id.save_account));
        waitForToast(app, app.current.getString(R.string.YOUR_SETTINGS_ARE_SAVED));
        // The new image name is read from the stored user, and an upload must exist under it.
        assertNotNull(app.server.upload("images", ServerState.str(app.server.app(APP).user(ANNA), "imageName")));
    }

    @Test
    public void showsAPostsImageFullScreen() {
        AppRun app = start(null, data -> {
            // Dated now, this post sorts above the seeded ones. Its openGraph image is a full URL.
            JsonObject post = post(953, ServerState.format(LocalDateTime.now()), "Dawn at the roastery");
            post.add("openGraph", JsonParser.parseString("{\"title\": \"Dawn\", \"image\": \"" + TestServer.URL + "uploads/images/gallery-latte.png\"}"));
            data.posts.add(post);
        });
        Activity menu = app.current;
        tap(feedRow(app, "Welcome to Blue Bean! Fresh coffee every morning from 8.").findViewById(R.id.photo));
        waitForFullImage(app);
        // The full-screen image activity was not started for a result, so finishing it and
        // restoring the menu is enough.
        app.current.finish();
        app.current = menu;
        // A link preview's picture is a full URL: it opens as it is.
        tap(feedRow(app, "Dawn at the roastery").findViewById(R.id.ogi_view).findViewById(R.id.photo));
        waitForFullImage(app);
    }

    private static void waitForFullImage(AppRun app) {
        ImageView image = app.waitFor(FullscreenImageActivity.class).findViewById(R.id.touchImage);
        // Both served test images decode 16 pixels wide, so this width shows the real file has
        // loaded, not a placeholder.
        app.waitUntil("the full-screen image", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);
    }

    @Test
    public void playsAVideoAndAHostedVideoFullScreen() {
        AppRun app = start(null, data -> {
            // The second post is one minute older, so it lies below the first.
            data.posts.add(withFile(post(951, ServerState.format(LocalDateTime.now()), "Our opening"), "gallery-opening.mp4", 1));
            data.posts.add(withFile(post(952, ServerState.format(LocalDateTime.now().minusMinutes(1)), "Latte art live"),
                    "https://www.youtube.com/watch?v=latte42", 4));
        });
        Activity menu = app.current;
        tap(feedRow(app, "Our opening").findViewById(R.id.openFullscreenButton));
        PlayerOwnerPlayerView player = app.waitFor(FullscreenExoVideoPlayerActivity.class).findViewById(R.id.videoView);
        assertEquals(TestServer.URL + "uploads/videos/gallery-opening.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // A positive duration shows the served file was fetched and read, not just set on the
        // player.
        app.waitUntil("the served video", () -> player.getPlayer().getDuration() > 0);
        app.current.finish();
        app.current = menu;

        tap(find(feedRow(app, "Latte art live"), v -> v instanceof BaseFeedVideoHostingView));
        WebView web = (WebView) find(app.waitFor(FullscreenWebViewActivity.class).getWindow().getDecorView(), v -> v instanceof WebView);
        // The web view loads data whose base URL is the embed form of the link, built from the
        // link's id.
        assertEquals("https://www.youtube.com/embed/latte42", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void swipesThroughAProductsPhotosFullScreen() {
        // A second image is added to product 202, so the full-screen gallery has two pages.
        AppRun app = start(null, data -> ServerState.find(data.products, 202).getAsJsonArray("files")
                .add(JsonParser.parseString("{\"imageName\": \"product-mug.png\", \"type\": 0}")));
        Activity menu = app.current;
        tap(feedRow(app, "Ethiopia single origin").findViewById(R.id.product_buy));
        ViewPager photos = waitForScreen(app, BaseProductDetailsFragment.class).requireView().findViewById(R.id.productsViewPager);
        app.waitUntil("the product's photos", () -> photos.getChildCount() > 0);
        tap(photos.getChildAt(0).findViewById(R.id.imageView));
        EssentialFullscreenImageGalleryActivity gallery = app.waitFor(EssentialFullscreenImageGalleryActivity.class);
        ViewPager pages = gallery.findViewById(R.id.viewPager);
        // The full-screen gallery's page count matches the product's two files.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1, true);
        app.idle();
        gallery.onBackPressed();
        returnTo(app, menu, gallery);
        // The result carries the last page shown, and the details pager moves to it.
        app.waitUntil("the details on the second photo", () -> photos.getCurrentItem() == 1);
    }

    @Test
    public void trimsAVideoBeforeSendingIt() throws Exception {
        // This test starts through ChatSteps, since the video is sent in a chat room.
        AppRun app = ChatSteps.startSignedIn();
        Activity menu = app.current;
        ChatSteps.openSection(app, "Chat", BaseChatHistoryFragment.class);
        ChatSteps.tapText(app, "Ben Cole");
        View room = ChatSteps.waitForScreen(app, BaseChatRoomFragment.class).requireView();
        List<JsonObject> messages = app.server.app(APP).messages;
        // The size is taken before sending, so the new message is at index before.
        int before = messages.size();
        tap(room.findViewById(R.id.attach_button));
        tap(room.findViewById(R.id.picker_video));
        Intent picker = app.waitForForeignIntent();
        // The served clip's own bytes become the picked file, which lets the upload be compared
        // byte for byte.
        byte[] clip = app.server.upload("videos", "gallery-opening.mp4");
        File file = new File(menu.getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), clip);
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        VideoTrimmerActivity trimmer = app.waitFor(VideoTrimmerActivity.class);
        // OK is tapped without moving the trim handles, and the trimmer finishes at once.
        tap(find(trimmer.getWindow().getDecorView(), text(trimmer.getString(android.R.string.ok))));
        assertTrue(trimmer.isFinishing());
        returnTo(app, menu, trimmer);
        app.waitUntil("the video message", () -> messages.size() > before);
        JsonObject video = messages.get(before).getAsJsonArray("attachments").get(0).getAsJsonObject();
        // Type 1 marks a video attachment.
        assertEquals(1, ServerState.integer(video, "type", -1));
        // Untrimmed, the uploaded video equals the picked clip.
        assertArrayEquals(clip, app.server.upload("videos", ServerState.str(video, "fileName")));
    }

    // ---- steps ----

    /** The started screen has finished: its result goes back to the menu, shown again, as the system does. */
    private static void returnTo(AppRun app, Activity menu, Activity started) {
        // The result code and data come from the finished activity's shadow. Calling this before
        // the activity sets them would pass back whatever it held at that point.
        shadowOf(menu).receiveResult(new Intent(menu, started.getClass()), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        app.current = menu;
    }

    /** The post with one attachment of this type (1 a served video, 4 a YouTube link), shown with the opening's picture. */
    private static JsonObject withFile(JsonObject post, String fileName, int type) {
        // The attachment reuses the opening's picture as its thumbnail, with a 16 by 16 media
        // size.
        post.add("attachments", JsonParser.parseString("[{\"fileName\": \"" + fileName + "\", \"thumbnail\": \"gallery-opening.png\", "
                + "\"type\": " + type + ", \"mediaSize\": {\"width\": 16, \"height\": 16}}]"));
        return post;
    }
}

/*
 * Checks two rules of the feed. A comment that is only whitespace is refused on the screen, and
 * nothing reaches the server. A like is shown at once, then taken back when the server refuses it.
 * Both tests use FeedSteps to start the app signed in and to find rows, and FeedJobsTest for its
 * shared texts and likes helper.
 */
package com.ralvevex.app3885.feed;

import static com.ralvevex.app3885.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.fragment.comments.BaseCommentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the feed's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedRulesTest {

    @Test
    public void anEmptyCommentShowsAMessageAndSendsNothing() {
        AppRun app = start(ANNA, null);
        tap(feedRow(app, FeedJobsTest.WELCOME).findViewById(R.id.comments_button));
        BaseCommentsFragment screen = waitForScreen(app, BaseCommentsFragment.class);
        app.waitForText("Great place!");
        // Text made only of spaces counts as empty.
        type(screen.requireView(), R.id.commentText, "   ");
        tap(screen.requireView().findViewById(R.id.post_comment));
        waitForToast(app, "Please type some text first");
        // The stored comments stay at the three the seeded data starts with, so no request was
        // sent.
        assertEquals(3, app.server.app(APP).comments.size());
    }

    @Test
    public void aRefusedLikeIsTakenBack() {
        AppRun app = start(ANNA, null);
        // The row's button is taken while post 1 still exists. The post is removed afterwards, so
        // the like request fails.
        View like = feedRow(app, FeedJobsTest.WELCOME).findViewById(R.id.like_button);
        app.server.app(APP).posts.removeIf(post -> post.get("id").getAsInt() == 1);
        tap(like);
        // The count rises to 3 before the server answers. This is checked right after the tap,
        // without waiting.
        assertTrue(app.texts().contains("3 likes"));
        // After the refusal the count returns to 2, and the server never recorded the like.
        app.waitForText("2 likes");
        assertFalse(FeedJobsTest.likes(app, 1).contains(ANNA));
    }
}

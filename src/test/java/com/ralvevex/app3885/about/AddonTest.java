/*
 * Robolectric tests of an add-on page opened from the drawer item Our story. ourStory writes the
 * first page's viewType before the app starts and waits for a section title. The tests check the
 * tabbed and one-page layouts, a button link, tab switching, and e-mailing chosen sections.
 * sections and chooseSection find the shown tab's RecyclerView and scroll it through
 * AboutSteps.reveal, so rows that are off screen get bound before they are read or clicked.
 */
package com.ralvevex.app3885.about;

import static com.ralvevex.app3885.about.AboutSteps.click;
import static com.ralvevex.app3885.about.AboutSteps.open;
import static com.ralvevex.app3885.about.AboutSteps.reveal;
import static com.ralvevex.app3885.about.AboutSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An add-on page, with tabs and as one page, and e-mailing its chosen sections. */
@RunWith(RobolectricTestRunner.class)
public class AddonTest {

    private static AppRun ourStory(String viewType) {
        // The viewType, TABS or ONE_PAGE in these tests, is set on pages.get(0) in the server
        // state before launch and chooses the layout the screen builds.
        AppRun app = open("Our story", state -> state.app(3885).pages.get(0).addProperty("viewType", viewType));
        // This section title shows only once the page data has loaded and the first list is bound.
        app.waitForText("Espresso drinks");
        return app;
    }

    private static View root(AppRun app) {
        return app.current.getWindow().getDecorView();
    }

    @Test
    public void pageWithTabs() {
        AppRun app = ourStory("TABS");
        List<String> texts = app.texts();
        assertTrue(texts.containsAll(List.of("Our story", "Menu", "History", "Espresso drinks",
                "Espresso, cappuccino, flat white.")));
        // Filter coffee sits lower in the list, so reveal scrolls until its row is bound.
        reveal(app, sections(app), "Filter coffee");

        click(root(app), "Order now");
        assertEquals("https://bluebean.example/order", sent().getDataString());

        click(root(app), "History");
        ViewPager pages = app.current.findViewById(R.id.pages_view_pager);
        // The pager moves to index 1 after the tab is tapped, so the test waits for it instead of
        // asserting at once.
        app.waitUntil("the History tab", () -> pages.getCurrentItem() == 1);
    }

    @Test
    public void onePage() {
        AppRun app = ourStory("ONE_PAGE");
        // The one-page layout shows no tab titled History.
        assertFalse(app.texts().contains("History"));
        reveal(app, sections(app), "Filter coffee");
    }

    @Test
    public void emailsTheChosenSections() {
        AppRun app = ourStory("TABS");
        EditText email = app.current.findViewById(R.id.share_email_et);
        View send = app.current.findViewById(R.id.share_page_view);

        // The first address, anna@example, is refused: the field shows the wrong e-mail error, and
        // the server records no mail.
        chooseSection(app, "Espresso drinks");
        email.setText("anna@example");
        send.performClick();
        assertEquals(app.current.getString(R.string.WRONG_EMAIL_VALIDATION), String.valueOf(email.getError()));
        assertTrue(app.server.app(3885).sentEmails.isEmpty());

        // Ticking a second section keeps the first one chosen, so the mail carries both sections'
        // ids.
        chooseSection(app, "Filter coffee");
        email.setText("anna@example.com");
        send.performClick();
        // The send does not finish at once, so the test waits until the server has recorded the
        // mail before reading it.
        app.waitUntil("the mail", () -> !app.server.app(3885).sentEmails.isEmpty());
        JsonObject mail = app.server.app(3885).sentEmails.get(0);
        assertEquals("anna@example.com", mail.get("email").getAsString());
        assertEquals("[721,722]", mail.get("sectionIds").toString());
        // The success toast is read from its TextView view, which is how the app shows its
        // messages.
        app.waitUntil("the toast", () -> ShadowToast.getLatestToast() != null && app.current.getString(R.string.SHARE_SUCCESS)
                .equals(String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText())));
    }

    /** The shown tab's list of sections. */
    private static RecyclerView sections(AppRun app) {
        // Starts at the first section's title and walks up the parents to the view with the
        // sections list id; it relies on that title being shown in the current tab.
        View view = AboutSteps.withText(root(app), "Espresso drinks");
        while (view.getId() != R.id.sections_recycler_view) view = (View) view.getParent();
        return (RecyclerView) view;
    }

    /** Ticks the "send by e-mail" box of the section with this title. */
    private static void chooseSection(AppRun app, String title) {
        // reveal answers the title's TextView, and the loop climbs to the row that holds the
        // send-by-email view, which is then clicked to tick the section.
        View section = reveal(app, sections(app), title);
        while (section.findViewById(R.id.section_send_by_email_tv) == null) section = (View) section.getParent();
        section.findViewById(R.id.section_send_by_email_tv).performClick();
    }
}

/*
 * Robolectric tests of the legal texts. One test taps the business terms on About us, then checks
 * that the policies activity saves the PDF in its cache matching the server's file and takes the
 * link's text as its title. The other opens the signed-out My account form and reads the privacy
 * policy and terms dialogs through the links in terms_tv. openLink finds a ClickableSpan by the
 * text it covers and calls it directly.
 */
package com.ralvevex.app3885.about;

import static com.ralvevex.app3885.about.AboutSteps.click;
import static com.ralvevex.app3885.about.AboutSteps.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.flow.about.policies.PoliciesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The business terms PDF, the privacy policy and terms texts. */
@RunWith(RobolectricTestRunner.class)
public class PoliciesTest {

    @Test
    public void businessTermsPdfIsDownloadedAndShown() throws Exception {
        AppRun app = open("About us", null);
        app.waitForText("Use this app kindly.");
        click(app.current.getWindow().getDecorView(), "Use this app kindly.");
        PoliciesActivity policies = app.waitFor(PoliciesActivity.class);
        View progress = policies.findViewById(R.id.progressBar);
        // The progress bar turning GONE marks the end of the download, so the cached file is
        // complete before it is compared.
        app.waitUntil("the download", () -> progress.getVisibility() == View.GONE);

        File saved = new File(policies.getCacheDir(), "businessTermsOfUse.pdf");
        // The saved bytes must equal the server's stored file byte for byte.
        assertArrayEquals(app.server.upload("files", "terms-of-use.pdf"), Files.readAllBytes(saved.toPath()));
        assertEquals("Use this app kindly.", String.valueOf(policies.getTitle()));
    }

    @Test
    public void privacyPolicyAndTermsTexts() {
        AppRun app = open("My account", null);
        // The terms view may be missing or hidden right after the tap, so both conditions are
        // waited for.
        app.waitUntil("the sign-up form", () -> app.current.findViewById(R.id.terms_tv) != null
                && app.current.findViewById(R.id.terms_tv).isShown());
        TextView terms = app.current.findViewById(R.id.terms_tv);

        assertEquals(app.current.getString(R.string.PRIVACY_POLICY_TEXT), openLink(app, terms, "Privacy Policy"));
        assertEquals(app.current.getString(R.string.TERMS_AND_CONDITIONS_TEXT), openLink(app, terms, "Terms of Use"));
    }

    /** Taps the link over this text and reads the dialog it opens. */
    private static String openLink(AppRun app, TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only the span whose range covers exactly the link's text is clicked, calling onClick
            // on it the way a tap would.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) span.onClick(view);
        }
        // idle lets the dialog open before its text is read.
        app.idle();
        return String.valueOf(((TextView) AboutSteps.dialog().findViewById(R.id.terms_text)).getText());
    }
}

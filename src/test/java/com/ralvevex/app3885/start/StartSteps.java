package com.ralvevex.app3885.start;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps of the start jobs: the template, the session, the drawer, toasts, dialogs and started services. */
public final class StartSteps extends com.ralvevex.app3885.Steps {

    private StartSteps() {
    }

    /**
     * Puts the app style's template types (BLUEBERRY, SUBSTANCE, VIOLET_DREAMS) and the matching drawer;
     * VIOLET_DREAMS has no main template, so the seeded one stays.
     */
    public static void useTemplate(ServerState state, String template) {
        JsonObject style = state.app(APP).config.getAsJsonObject("appStyle");
        for (String type : new String[]{"mainTemplateType", "feedTemplateType", "galleryTemplateType", "shopTemplateType", "bookingTemplateType"}) {
            if (!type.equals("mainTemplateType") || !template.equals("VIOLET_DREAMS")) style.addProperty(type, template);
        }
        state.app(APP).menu.addProperty("menuType", template.equals("BLUEBERRY") ? "ESSENTIAL" : template);
    }

    static void tapDrawerItem(AppRun app, String title) {
        app.waitFor(MenuActivity.class);
        tap(find(app.current.findViewById(R.id.navigation_recycler),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())));
    }

    /** The texts of the dialog on top, empty when none shows. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            findOrNull(dialog.getWindow().getDecorView(), v -> {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
                return false;
            });
        }
        return texts;
    }

    static void tapDialogText(String text) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

}

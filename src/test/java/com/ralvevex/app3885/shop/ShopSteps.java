package com.ralvevex.app3885.shop;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** What a shopper does: start the app, open the shop, tap, type, read toasts and dialogs. */
final class ShopSteps extends com.ralvevex.app3885.Steps {

    private ShopSteps() {
    }

    /** Starts the app (with Anna signed in, as after a login, when {@code signedIn}) and opens the shop. */
    static AppRun openShop(boolean signedIn, Consumer<ServerState.AppData> prepare) {
        AppRun app = AppRun.start(state -> {
            if (prepare != null) prepare.accept(state.app(APP));
            if (!signedIn) return;
            storeSession(state, ANNA);
        });
        tap(drawerItem(app, "Shop"));
        waitForScreen(app, BaseShopCategoriesFragment.class);
        return app;
    }

    static AppRun openShop(boolean signedIn) {
        return openShop(signedIn, null);
    }

    /** Browses the shop: taps each shown text in turn (categories, then a product). */
    static void tapTexts(AppRun app, String... texts) {
        for (String text : texts) {
            app.waitForText(text);
            tap(find(app.current.getWindow().getDecorView(), text(text)));
        }
    }

    /** Taps the view with this id on the screen, or in the latest dialog when the screen has none shown. */
    static void tap(AppRun app, int id) {
        app.waitUntil("view " + app.current.getResources().getResourceEntryName(id), () -> view(app, id) != null);
        tap(view(app, id));
    }

    static View view(AppRun app, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View onScreen = app.current.getWindow().getDecorView().findViewById(id);
        if (onScreen != null && onScreen.isShown()) return onScreen;
        View inDialog = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return inDialog != null && inDialog.isShown() ? inDialog : null;
    }

    static void type(AppRun app, int id, String text) {
        ((EditText) view(app, id)).setText(text);
    }

    /** The root view of the dialog shown last, once it shows this text. */
    static View dialogWith(AppRun app, String text) {
        app.waitUntil("a dialog with '" + text + "'", () -> ShadowDialog.getLatestDialog() != null
                && findOrNull(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(text)) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

}

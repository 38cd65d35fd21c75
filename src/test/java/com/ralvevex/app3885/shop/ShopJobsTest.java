/*
 * Runs the shop from app launch through browsing, product details, wishes, chat, sharing, cart
 * editing, checkout, card payment and the feedback questionnaire. Each test starts with
 * ShopSteps.openShop, which can take a hook that edits the shop's config or settings before
 * launch. It then taps by visible text or view id and polls the UI with waitUntil or waitForText.
 * Outcomes are checked on two sides: the cart held by MenuActivity's ProductCartManager, and the
 * purchases, wishes and answers stored in the test server's app data. buyHouseBlend and
 * checkOutForPickUp chain into the checkout, so the cart must hold a product before checkout
 * starts.
 */
package com.ralvevex.app3885.shop;

import static com.ralvevex.app3885.shop.ShopSteps.ANNA;
import static com.ralvevex.app3885.shop.ShopSteps.dialogWith;
import static com.ralvevex.app3885.shop.ShopSteps.find;
import static com.ralvevex.app3885.shop.ShopSteps.openShop;
import static com.ralvevex.app3885.shop.ShopSteps.screen;
import static com.ralvevex.app3885.shop.ShopSteps.tap;
import static com.ralvevex.app3885.shop.ShopSteps.tapTexts;
import static com.ralvevex.app3885.shop.ShopSteps.text;
import static com.ralvevex.app3885.shop.ShopSteps.type;
import static com.ralvevex.app3885.shop.ShopSteps.waitForScreen;
import static com.ralvevex.app3885.shop.ShopSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.AppRun;
import com.ralvevex.app3885.R;
import com.ralvevex.app3885.TestServer;
import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app3885.fragment.shop.WebPaymentApprovedFragment;
import com.ralvevex.app3885.fragment.shop.WebPaymentFragment;
import com.ralvevex.app3885.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app3885.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app3885.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app3885.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app3885.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Set;

/** The shop's jobs, each from the app's start: browse, details, wish list, cart, checkout, payment, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private static List<JsonObject> purchases(AppRun app) {
        // This is the test server's live list, so a poll that calls it again sees orders placed
        // after the call.
        return app.server.app(ShopSteps.APP).purchases;
    }

    private static List<ProductModel> cart(AppRun app) {
        // The cast assumes the current activity is MenuActivity, which owns the cart manager.
        return ((MenuActivity) app.current).getProductCartManager().cart();
    }

    /** Puts one House blend in the cart from its page and opens the cart. */
    private static void buyHouseBlend(AppRun app) {
        tapTexts(app, "Coffee", "Beans", "House blend beans 250 g");
        waitForScreen(app, BaseProductDetailsFragment.class);
        tap(app, R.id.add_to_car_button);
        tap(app, R.id.go_to_cart_btn);
        waitForScreen(app, BaseCartFragment.class);
    }

    /** From the cart: checkout, cash, terms accepted, pick-up; the form is prefilled from Anna's account. */
    private static void checkOutForPickUp(AppRun app, String coupon) {
        // The coupon field opens only when a coupon is given, and then before the terms checkbox
        // is ticked. No delivery or payment choice is made here, so callers tap those buttons
        // afterwards.
        tap(app, R.id.checkout);
        waitForScreen(app, BaseFinalizePurchaseFragment.class);
        if (coupon != null) {
            tap(app, R.id.enter_coupon);
            type(app, R.id.promocode, coupon);
            tap(app, R.id.confirm_button);
        }
        tap(app, R.id.agree_with_terms_cb);
    }

    @Test
    public void browsesCategoriesAndSubCategories() {
        AppRun app = openShop(false);
        app.waitForText("Merchandise");
        assertTrue(app.texts().contains("Coffee"));
        tapTexts(app, "Coffee");
        app.waitForText("Drinks");
        assertTrue(app.texts().contains("Beans"));
        // Opening a category replaces the top-level list, so a top-level entry is no longer among
        // the visible texts.
        assertFalse(app.texts().contains("Merchandise"));
    }

    @Test
    public void browsesAndSearchesTheProductsOfACategory() {
        AppRun app = openShop(false);
        tapTexts(app, "Coffee", "Beans");
        waitForScreen(app, BaseProductListFragment.class);
        app.waitForText("Ethiopia single origin");
        assertTrue(app.texts().contains("House blend beans 250 g"));

        shadowOf(app.current).clickMenuItem(R.id.menu_item_search);
        // The trailing space in the query still matches a single product. The wait ends once the
        // other product's text is gone.
        type(app, R.id.search_edit, "Ethiopia ");
        app.waitUntil("the search to leave one product", () -> !app.texts().contains("House blend beans 250 g"));
        assertTrue(app.texts().contains("Ethiopia single origin"));
    }

    @Test
    public void addsAndRemovesAProductOnTheWishList() {
        AppRun app = openShop(true);
        tapTexts(app, "Coffee", "Beans", "House blend beans 250 g");
        waitForScreen(app, BaseProductDetailsFragment.class);
        // The polls below read this set on every check, so it is fetched, or put into the map if
        // absent, before the taps. The server is expected to update the same set object.
        Set<Integer> wishes = app.server.app(ShopSteps.APP).wishes.computeIfAbsent(ANNA, k -> new java.util.LinkedHashSet<>());

        tap(app, R.id.product_details_wish_btn);
        app.waitUntil("the wish to be stored", () -> wishes.contains(201));
        // Lets the work started by the first tap settle before the second tap toggles the wish off
        // again.
        app.idle();
        tap(app, R.id.product_details_wish_btn);
        app.waitUntil("the wish to be removed", () -> !wishes.contains(201));
    }

    @Test
    public void showsProductDetailsWithOptionsDescriptionAndSuggestions() {
        AppRun app = openShop(false);
        tapTexts(app, "Coffee", "Beans", "Ethiopia single origin");
        waitForScreen(app, BaseProductDetailsFragment.class);
        app.waitForText("Blueberry and jasmine.");
        app.waitForText("House blend beans 250 g");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Ethiopia single origin"));
        // The price is matched as a substring because the shown text carries a currency mark
        // around "15.00".
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("15.00")));
    }

    @Test
    public void addsAProductWithItsOptionAndSubProductsToTheCart() {
        AppRun app = openShop(false);
        tapTexts(app, "Coffee", "Drinks", "Latte");
        waitForScreen(app, BaseProductDetailsFragment.class);
        tap(app, R.id.add_to_car_button);
        waitForScreen(app, BaseIngredientsListFragment.class);
        app.waitForText("Oat milk");
        // One syrup (free: the latte grants one) and the oat milk (paid).
        tap(app, R.id.picker_plus);
        // Selects a plus button other than the one ShopSteps.view returns for that id. The first
        // tap goes to one component and this tap to the other.
        tap(find(screen(app).getView(), v -> v.getId() == R.id.picker_plus && v != ShopSteps.view(app, R.id.picker_plus)));
        tap(app, R.id.add_to_cart_btn);
        tap(app, R.id.go_to_cart_btn);
        waitForScreen(app, BaseCartFragment.class);

        app.waitForText("Latte");
        ProductModel line = cart(app).get(0);
        // The line keeps its default dimension, id 31, and both picked components. Its total is
        // 3.5 plus 0.7 for the paid component; the free syrup adds nothing, and the screen shows
        // it as 4.20.
        assertEquals(31, line.getPickedDimension().getId());
        assertEquals(2, line.getPickedComponents().size());
        assertEquals(3.5 + 0.7, line.totalPrice(1), 1e-9);
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("4.20")));
    }

    @Test
    public void asksTheShopAboutAProductInTheChat() {
        AppRun app = openShop(true);
        tapTexts(app, "Coffee", "Beans", "House blend beans 250 g");
        waitForScreen(app, BaseProductDetailsFragment.class);
        tap(app, R.id.chat_btn);
        // The chat with the shop opens with the product's name, price and description ready to send.
        waitForScreen(app, BaseChatRoomFragment.class);
        // The chat input is prefilled with the product name followed by the price "$12.00", and
        // its text ends with the description.
        app.waitForText("House blend beans 250 g $12.00");
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.endsWith("Chocolate and hazelnut.")));
    }

    @Test
    public void sharesAProduct() {
        AppRun app = openShop(false);
        tapTexts(app, "Coffee", "Beans", "House blend beans 250 g");
        waitForScreen(app, BaseProductDetailsFragment.class);
        tap(app, R.id.product_details_share_btn);
        Intent shared = null;
        // The loop polls for up to 200 steps of 20 ms of looper time, checking both the
        // application's and the activity's started intents, until a share intent appears.
        for (int i = 0; i < 200 && shared == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shared = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (shared == null) shared = shadowOf(app.current).peekNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        // The shared text sits in the EXTRA_INTENT wrapped by the chooser and begins with the
        // product name and price.
        String text = ((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("House blend beans 250 g $12.00"));
    }

    @Test
    public void viewsAndEditsTheCart() {
        AppRun app = openShop(false);
        buyHouseBlend(app);
        app.waitForText("House blend beans 250 g");
        tap(app, R.id.picker_plus);
        // Raising the quantity from 1 to 2 at $12.00 each makes the total 24.00, and the test
        // waits until that text shows.
        app.waitUntil("the total to follow", () -> app.texts().stream().anyMatch(t -> t.contains("24.00")));
        assertEquals(2, cart(app).get(0).getQuantityInCart());
        tap(app, R.id.removeFromCartButton);
        // Removing the only line empties the cart model, and the product name leaves the screen.
        app.waitUntil("an empty cart", () -> cart(app).isEmpty() && !app.texts().contains("House blend beans 250 g"));
    }

    @Test
    public void checksOutWithDeliveryCouponAndCashAndPlacesTheOrder() {
        AppRun app = openShop(true, shop -> {
            // The purchase feedback setting is turned off, so placing the order does not bring up
            // the questionnaire that the last test answers.
            shop.settings().addProperty("hasPurchaseFeedback", false);
            // Delivery is free from $12: the subtotal before the coupon reaches it, the sum after it does not.
            shop.config.getAsJsonArray("deliveryProviders").get(0).getAsJsonObject()
                    .getAsJsonArray("minPricesForFreeShipping").get(0).getAsJsonObject().addProperty("value", 12.0);
        });
        buyHouseBlend(app);
        checkOutForPickUp(app, "SAVE10");
        // The coupon SAVE10 takes 1.20 off the 12.00 subtotal, which is 10%.
        app.waitUntil("the coupon's discount", () -> app.texts().stream().anyMatch(t -> t.contains("1.20")));
        tap(app, R.id.deliver_to_home_btn);
        tap(app, R.id.pay_cash_btn);
        tap(app, R.id.action_pay_btn);

        app.waitUntil("the order", () -> purchases(app).size() == 1);
        JsonObject order = purchases(app).get(0);
        // The stored price is 12 - 1.2 = 10.8. The image name, the address and the first name are
        // copied into the order from the product and the account's prefilled form.
        assertEquals(12 - 1.2, order.get("price").getAsDouble(), 1e-9);
        assertEquals("product-house-blend.png", order.getAsJsonArray("products").get(0).getAsJsonObject().get("imageName").getAsString());
        assertEquals("4 Elm Road", order.getAsJsonObject("delivery").getAsJsonObject("address").get("address").getAsString());
        assertEquals("Anna", order.getAsJsonObject("delivery").getAsJsonObject("deliveryInfo").get("firstName").getAsString());
        // The cart is emptied only after the order is stored on the server.
        app.waitUntil("the cart to be emptied", () -> cart(app).isEmpty());
    }

    @Test
    public void checkoutRefusesAnInvalidCouponAndAnEmptyAddress() {
        AppRun app = openShop(true, shop -> shop.settings().addProperty("hasPurchaseFeedback", false));
        buyHouseBlend(app);
        checkOutForPickUp(app, "NOSUCH");
        // An unknown coupon is reported in a toast, and checkout stays open.
        waitForToast(app, "Coupon NOSUCH not found");
        tap(app, R.id.deliver_to_home_btn);
        // The device is turned while the providers are listed: the checkout is shown again.
        app.recreate();
        tap(app, R.id.deliver_to_home_btn);
        // The address field is cleared, so the form fails validation. The input layout shows the
        // wrong-address error, no purchase reaches the server, and the cart keeps its product.
        type(app, R.id.address_et, "");
        tap(app, R.id.pay_cash_btn);
        tap(app, R.id.action_pay_btn);
        app.idle();
        assertEquals(app.current.getString(R.string.WRONG_ADDRESS_VALIDATION),
                String.valueOf(((TextInputLayout) ShopSteps.view(app, R.id.address_input_layout)).getError()));
        assertTrue(purchases(app).isEmpty());
        assertFalse(cart(app).isEmpty());
    }

    @Test
    public void cardPaymentGoesThroughThePaymentPageAndComesBackApproved() {
        AppRun app = openShop(true, shop -> shop.settings().addProperty("hasPurchaseFeedback", false));
        buyHouseBlend(app);
        checkOutForPickUp(app, null);
        tap(app, R.id.pay_card_btn);
        tap(app, R.id.action_pay_btn);

        WebPaymentFragment payment = waitForScreen(app, WebPaymentFragment.class);
        // The order is already stored, unpaid and with payment provider 1, when the payment page
        // loads. The page URL ends with "/payment/" followed by that order's id.
        JsonObject order = purchases(app).get(0);
        WebView web = payment.requireView().findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/payment/" + order.get("id").getAsString()));
        assertFalse(order.get("isPaid").getAsBoolean());
        assertEquals(1, order.get("paymentProvider").getAsInt());

        // The payment provider (not rebuilt) would take the payment and send the page to the success address: the test does.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.URL + "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success");
        waitForScreen(app, WebPaymentApprovedFragment.class);
    }

    @Test
    public void answersTheFeedbackQuestionnaireAfterThePurchase() {
        AppRun app = openShop(true);
        buyHouseBlend(app);
        checkOutForPickUp(app, null);
        tap(app, R.id.pay_cash_btn);
        tap(app, R.id.action_pay_btn);

        // The questionnaire dialog appears after the cash order because this test leaves purchase
        // feedback on. The same dialog view is reused across its questions.
        View questions = dialogWith(app, "What could we do better?");
        ((EditText) questions.findViewById(R.id.answer_edit)).setText("More oat milk");
        tap(questions.findViewById(R.id.next_question_btn));
        // The yes/no answer is picked from a separate dialog by its "Yes" text. The rating is
        // picked from another dialog by its "Good" content description.
        tap(find(dialogWith(app, "Yes"), text("Yes")));
        tap(questions.findViewById(R.id.next_question_btn));
        tap(find(dialogWith(app, "How was your order?"), v -> "Good".equals(String.valueOf(v.getContentDescription()))));
        tap(questions.findViewById(R.id.done_btn));

        List<JsonObject> answers = app.server.app(ShopSteps.APP).answers;
        // The server stores one answer per question, in the order asked: the typed text, then the
        // answer to question 803, then the rating.
        app.waitUntil("the answers", () -> answers.size() == 3);
        assertEquals("More oat milk", answers.get(0).get("answer").getAsString());
        assertEquals(803, answers.get(1).get("questionId").getAsInt());
        assertEquals("Good", answers.get(2).get("answer").getAsString());
        app.waitUntil("the purchase to complete", () -> cart(app).isEmpty());
    }
}
